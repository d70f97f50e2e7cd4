/* Stand-in for Facebook's result callback: told whether a Facebook screen was completed or cancelled. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
