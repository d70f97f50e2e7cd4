/*
 * Decides whether the user may watch another rewarded video today and, if so, shows one and
 * credits it. get_history stores the activity and title, shows a progress dialog and calls
 * get_users_data. That method fetches the user's share list for the title and counts the entries
 * whose timestamp falls on today's local date. Ten or more entries show a daily-limit notice;
 * fewer show an interstitial video, whose end callback adds one point through set_user_money and
 * logs a Completed entry through set_user_history. The progress dialog is dismissed after the
 * reply is handled or the request fails.
 */
package icash.make.money;

import android.app.Activity;
import android.util.Log;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.appnext.appnextinterstitial.OnAdError;
import com.appnext.appnextinterstitial.OnVideoEnded;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_user_video {
	
	Activity activ;
	CustomProgressDialog dialog;
	String data;
	String title;
	int veri = 0;
	String temp = "null";
	long cur_time;

	public void  get_history( Activity activity, String title_) {
		 activ = activity;

		dialog = new CustomProgressDialog(activity);
		dialog.showProgressDialogStyle();
		 
		 title = title_;
		 cur_time = System.currentTimeMillis();
		 data = getDate(cur_time, "dd");
		 get_users_data();
	}
	
	private void get_users_data() {

		// Reset before each fetch so the count does not carry over between calls.
		veri = 0;
		AsyncHttpClient clientt = new AsyncHttpClient();
		clientt.addHeader("User-Agent", activ.getResources().getString(R.string.app_name));
		clientt.get("http://backend.example/icash/get_share_list.php?id="+MainActivity.user_id_plus.trim()+"&name="+title.trim(),new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
									
						
					}
					
					@Override
					public void onProgress(long bytesWritten, long totalSize) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] response) {
		              try{
		            	  long curent_time = System.currentTimeMillis();
		            	  
		            	JSONObject json = new JSONObject(new String(response));
		            	
		            	  // A success value of 0 means there are no entries, which leaves the
		            	  // count at 0.
		            	  if (Integer.parseInt(json.getString("success")) != 0) {
		            		  JSONArray channels = json.getJSONArray("data_user");	
		            		  for (int i = 0; i < channels.length(); i++) {
		            			  JSONObject data = channels.getJSONObject(i);
		            			 
		            			 temp = data.getString("data_time");
		            			 
		            			 // Compares calendar days as yyyyMMdd integers in the device's
		            			 // time zone, with data_time read as epoch milliseconds. A
		            			 // timestamp from earlier on the same local day gives the same
		            			 // eight-digit number and counts; one from the previous day does
		            			 // not.
		            			 if(Integer.parseInt(getDate(curent_time, "yyyyMMdd")) == Integer.parseInt(getDate(Long.parseLong(temp), "yyyyMMdd"))){
		            				 veri++;
		            			 }
		            			 
		            		  }   
			            	  
			            	 }else {
			            		 veri = 0;
							}
		              }catch (JSONException e) {
						Log.d("user_data", "" + e);
					}

		              // veri above 9 means ten or more videos today, which is the daily cap.
		              if(veri > 9){
		            	  
		            	  alert_dialog mess = new alert_dialog();
		            	  mess.alert_dialog_show(activ, "Notice", "You have reached your daily limit for watching video. Please visit iCash tomorrow for new videos");
		              }else {
		            	  
		            	  InterstitialManager.showInterstitial(activ, "YOUR_APPNEXT_PLACEMENT_ID", 1);
		            	  
		      			  // The callbacks are registered after showInterstitial is called; when
		      			  // the video ends, the count is reset and one point is credited.
		      			  InterstitialManager.setOnVideoEndedCallback(new OnVideoEnded() {

							@Override
							public void videoEnded() {
								veri = 0;
								set_user_money mon = new set_user_money();
				  				mon.set_user_money(activ, Integer.toString(1));
				  				
				  				 set_user_history histor = new set_user_history();
					    		 histor.set_history(activ, "Appnext rewarded videos", "1", "Completed", "offers", "http://backend.example/icash/icons/appnext_video.png");
								
							}
		      				  
		      			  });
		            	  
		      			InterstitialManager.setOnAdErrorCallback(new OnAdError() {
							
							@Override
							public void adError(String error) {
								
							}
						});
		              }
		              dialog.dismissDialogStyle();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						dialog.dismissDialogStyle();
					}

				});
	}
	
	 /**
	  * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default locale
	  * and time zone; pattern dd, for example, gives the two-digit day of month.
	  */
	 public static String getDate(long milliSeconds, String dateFormat)
	    {
	        // Create a DateFormatter object for displaying date in specified format.
	        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

	        // Create a calendar object that will convert the date and time value in milliseconds to date. 
	         Calendar calendar = Calendar.getInstance();
	         calendar.setTimeInMillis(milliSeconds);
	         return formatter.format(calendar.getTime());
	    }
	
	
}
