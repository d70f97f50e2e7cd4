/*
 * Stand-in for AdscendMedia's offer wall, an ad service that isn't rebuilt here:
 * an empty screen, started by an intent that carries the publisher, wall and sub ids.
 */
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;
import java.util.Map;

public class OffersActivity extends Activity {
	public static final String SUB_ID2 = "subId2";
	public static final String SUB_ID3 = "subId3";

	public static Intent getIntentForOfferWall(Context context, String publisherId, String adwallId, String subId1, Hashtable params) {
		Intent intent = new Intent(context, OffersActivity.class)
				.putExtra("pubId", publisherId).putExtra("adwallId", adwallId).putExtra("subId1", subId1);
		for (Object e : params.entrySet()) {
			intent.putExtra(String.valueOf(((Map.Entry) e).getKey()), String.valueOf(((Map.Entry) e).getValue()));
		}
		return intent;
	}
}
