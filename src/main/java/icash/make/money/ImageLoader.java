package icash.make.money;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ImageLoader {

	Activity activity;

	public ImageLoader(Activity activity) {
		this.activity = activity;
	}

	// Shows the placeholder, then the picture at the url once it has loaded
	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setImageResource(R.drawable.image_placeholder);
		// The tag records which url the view is now waiting for, so a late answer for an earlier
		// url is dropped below.
		imageView.setTag(url);
		// A new client per image; the request runs in the background and answers through the
		// handler.
		AsyncHttpClient clientt = new AsyncHttpClient();
		clientt.addHeader("User-Agent", activity.getResources().getString(R.string.app_name));
		clientt.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// decodeByteArray returns null for bytes that are not an image, which leaves the
				// placeholder shown.
				Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
				// a list may have handed the view on to another row meanwhile
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}

			// A failed load also leaves the placeholder shown.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			}
		});
	}
}
