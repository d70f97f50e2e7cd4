/*
 * Adds points to the current user on the server, then refreshes the balance. set_user_money stores
 * the user id, amount and activity, then runs the single posty task. onPreExecute builds the form
 * fields and the POST on the main thread, doInBackground sends it, and onPostExecute shows an
 * error toast if sending failed before always calling MainActivity.get_user_money.
 */
package icash.make.money;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class set_user_money {

	String money;
	String id = "";
	Activity activ;
	List<NameValuePair> nameValue;
	HttpPost httppost_money;
	/**
	 * Created with the instance, and an AsyncTask can execute only once, so each set_user_money
	 * object handles a single call.
	 */
	execute_post_money posty = new execute_post_money();
	/**
	 * Starts true and is cleared by any failure in doInBackground, including an error status
	 * raised by BasicResponseHandler.
	 */
	boolean money_state = true;

	public void set_user_money(Activity act, String money_) {

		this.id = MainActivity.user_id_plus.trim();
		this.money = money_;
		// must be set before the task starts, the background work reads it
		activ = act;
		posty.execute();
	}

	class execute_post_money extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			nameValue = new ArrayList<NameValuePair>(3);
			nameValue.add(new BasicNameValuePair("id", id));
			nameValue.add(new BasicNameValuePair("money", money));
			nameValue.add(new BasicNameValuePair("upd", "update"));

			httppost_money = new HttpPost(
					"http://backend.example/icash/add_new_user.php");
		}

		@Override
		protected String doInBackground(String... args) {

			try {
				// Create HttpClient objects.
				HttpClient httpclient = new DefaultHttpClient();

				httppost_money.setEntity(new UrlEncodedFormEntity(nameValue,
						"UTF-8"));
				httppost_money.addHeader("User-Agent",
						activ.getResources().getString(R.string.app_name));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				httpclient.execute(httppost_money, responseHandler);
			} catch (Exception e) {
				money_state = false;
			} catch (Throwable e) {
				money_state = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

			if (!money_state) {
				Toast.makeText(activ, "Connection error!!! Your iPoints were not updated", Toast.LENGTH_LONG).show();
			}
			// Runs whether or not the post succeeded, so the balance is fetched again either way.
			MainActivity.get_user_money(activ);
		}
	}

}
