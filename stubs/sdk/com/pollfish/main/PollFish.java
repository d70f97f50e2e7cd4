/*
 * Stand-in for Pollfish's survey SDK, a survey service that isn't rebuilt here.
 * show() tells the activity given to customInit, on the main thread, that no survey is
 * available, unless a survey was offered on the stand-in (offerSurvey, only tests and runs
 * call it): then it reports opened, completed and closed in turn, and the survey is taken.
 */
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

public class PollFish {
	private static Activity activity;
	private static boolean surveyOffered;

	public static void offerSurvey() {
		surveyOffered = true;
	}

	public static void customInit(Activity act, String apiKey, Position position, int padding) {
		activity = act;
	}

	public static void show() {
		final Activity act = activity;
		final boolean survey = surveyOffered;
		surveyOffered = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!survey) {
					((PollfishSurveyNotAvailableListener) act).onPollfishSurveyNotAvailable();
					return;
				}
				((PollfishOpenedListener) act).onPollfishOpened();
				((PollfishSurveyCompletedListener) act).onPollfishSurveyCompleted(false, 0);
				((PollfishClosedListener) act).onPollfishClosed();
			}
		});
	}
}
