/* Stand-in for Supersonic's factory: one agent for the app. */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
	private static final Supersonic instance = new Supersonic();

	public static Supersonic getInstance() {
		return instance;
	}
}
