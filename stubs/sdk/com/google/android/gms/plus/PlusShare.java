/* Stand-in for Google+'s share builder: the share intent is a plain ACTION_SEND carrying the type, and the text followed by the URL. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private String type;
		private CharSequence text = "";
		private Uri url;

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			this.url = url;
			return this;
		}

		public Intent getIntent() {
			return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text + " " + url);
		}
	}
}
