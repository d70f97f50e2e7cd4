/*
 * Posts one history record for the current user to the server in the background. set_history
 * copies its arguments into fields, stores the current epoch milliseconds as data, reads the
 * device id, and starts set_history_data. Its doInBackground sends the eight values as a UTF-8
 * form POST. The reply is read and discarded, and any exception is swallowed, so callers get no
 * sign of success or failure.
 */
package icash.make.money;

import android.app.Activity;
import android.os.AsyncTask;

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

public class set_user_history {
	
	Activity activ;
	String credit;
	String data;
	String status;
	String title;
	String type;
	String image;
	public static int finish = 0;
	long cur_time;
	String device_id;

	/**
	 * Fields are set before execute so the background work reads this call's values; a new task is
	 * made per call because an AsyncTask can run only once.
	 */
	public void  set_history( Activity activity, String title_, String credit_, String status_, String type_, String image_) {
		 activ = activity;
		 credit = credit_;
		 status = status_;
		 type = type_;
		 title = title_;
		 image = image_;
		 cur_time = System.currentTimeMillis();
		 data = Long.toString(cur_time);
		 device_id = MainActivity.user_device_id;
		 			 
         set_history_data set = new set_history_data();
         set.execute();
	}
	
	
	class set_history_data extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
		
			// Capacity 8 matches the eight fields added below.
			List<NameValuePair> nameValuePairss = new ArrayList<NameValuePair>(8);

			nameValuePairss.add(new BasicNameValuePair("id",MainActivity.user_id_plus));
			nameValuePairss.add(new BasicNameValuePair("name",title));
			nameValuePairss.add(new BasicNameValuePair("data",data));
			nameValuePairss.add(new BasicNameValuePair("credit",credit));
			nameValuePairss.add(new BasicNameValuePair("status",status));
			nameValuePairss.add(new BasicNameValuePair("type",type));
			nameValuePairss.add(new BasicNameValuePair("url",image));
			nameValuePairss.add(new BasicNameValuePair("device_id",device_id));
	

			try {
				HttpClient httpclients = new DefaultHttpClient();

				HttpPost httpposts = new HttpPost("http://backend.example/icash/set_user_history.php");

				httpposts.setEntity(new UrlEncodedFormEntity(nameValuePairss,
						"UTF-8"));
				httpposts.addHeader("User-Agent",
						activ.getResources().getString(R.string.app_name));
				ResponseHandler<String> responseHandlers = new BasicResponseHandler();
				// BasicResponseHandler throws for status codes of 300 and above; that error and
				// network errors both end in the empty catch.
				httpclients.execute(httpposts, responseHandlers);

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

		}
	}
}
