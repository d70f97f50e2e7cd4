/* Stand-in for Supersonic's configuration: it keeps what it is given. */
package com.supersonic.adapters.supersonicads;

import java.util.Map;

public class SupersonicConfig {
	private static final SupersonicConfig config = new SupersonicConfig();
	public Map<String, String> offerwallCustomParams;
	public boolean clientSideCallbacks;

	public static SupersonicConfig getConfigObj() {
		return config;
	}

	public void setOfferwallCustomParams(Map<String, String> params) {
		offerwallCustomParams = params;
	}

	public void setClientSideCallbacks(boolean enabled) {
		clientSideCallbacks = enabled;
	}
}
