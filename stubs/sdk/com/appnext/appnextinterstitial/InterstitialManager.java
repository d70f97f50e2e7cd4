/*
 * Stand-in for Appnext's interstitial and video ads, an ad service that isn't rebuilt here.
 * It shows nothing. An ad shown with type 1 (the rewarded video) ends at once: after the
 * caller's turn, on the main thread, the video-ended callback set by then is called.
 * Other types end without a reward. The last placement and type shown are kept.
 */
package com.appnext.appnextinterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialManager {
	public static String shownPlacement;
	public static int shownType = -1;
	private static OnVideoEnded videoEnded;

	public static void cacheInterstitial(Context context, String placementId, int type) {
	}

	public static void showInterstitial(Context context, String placementId, int type) {
		shownPlacement = placementId;
		shownType = type;
		if (type == 1) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (videoEnded != null) videoEnded.videoEnded();
				}
			});
		}
	}

	public static void setOnVideoEndedCallback(OnVideoEnded callback) {
		videoEnded = callback;
	}

	public static void setOnAdErrorCallback(OnAdError callback) {
	}
}
