/* Stand-in for Facebook's callback manager: it tells the callback registered for a Facebook screen's request code how that screen ended. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Callbacks();
		}
	}

	class Callbacks implements CallbackManager {
		private int requestCode = -1;
		private FacebookCallback<Sharer.Result> callback;

		public void register(int requestCode, FacebookCallback<Sharer.Result> callback) {
			this.requestCode = requestCode;
			this.callback = callback;
		}

		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			if (callback == null || requestCode != this.requestCode) return false;
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(new Sharer.Result());
			} else {
				callback.onCancel();
			}
			return true;
		}
	}
}
