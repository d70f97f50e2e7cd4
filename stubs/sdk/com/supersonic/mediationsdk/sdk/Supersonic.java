/* Stand-in for Supersonic's mediation agent, an ad service that isn't rebuilt here: it keeps what it is given; the wall shows nothing. */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public class Supersonic {
	public String appKey, userId;
	public boolean offerwallShown;

	public void initOfferwall(Activity activity, String appKey, String userId) {
		this.appKey = appKey;
		this.userId = userId;
	}

	public void showOfferwall() {
		// Only sets a flag, unlike Supersonic, which displays the wall.
		offerwallShown = true;
	}
}
