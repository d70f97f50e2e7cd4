/* Stand-in for Facebook's share dialog: there is no Facebook here; the dialog keeps what it was handed. */
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static ShareLinkContent shown;

	public static void show(Fragment fragment, ShareLinkContent content) {
		shown = content;
	}
}
