/*
 * Stand-in for Facebook's share dialog: there is no Facebook here. The dialog keeps what it
 * is handed and opens a plain ACTION_SEND share screen for a result; the fragment hands that
 * result to its CallbackManager, which tells the registered callback: OK is a share made.
 */
package com.facebook.share.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final int REQUEST_CODE = 1;
	public static ShareLinkContent shown;
	private final Fragment fragment;

	public ShareDialog(Fragment fragment) {
		this.fragment = fragment;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		((CallbackManager.Callbacks) callbackManager).register(REQUEST_CODE, callback);
	}

	public void show(ShareLinkContent content) {
		shown = content;
		fragment.startActivityForResult(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl())), REQUEST_CODE);
	}
}
