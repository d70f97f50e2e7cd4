/*
 * Lets a signed-in user share an app store link via the Facebook share dialog or a Google+ share
 * intent and credits 5 per completed share. A click first shows a progress dialog and asks the
 * server for the user's past shares of that kind; get_users_data sets the veri flag and only then
 * opens the matching share flow. A Facebook share is paid in the dialog's success callback, which
 * needs callbackManager to receive activity results. A Google+ share is paid in onActivityResult
 * under request code 0. The back key asks whether to quit and may show an interstitial ad.
 */
package icash.make.money.Tabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import icash.make.money.CustomProgressDialog;
import icash.make.money.MainActivity;
import icash.make.money.R;
import icash.make.money.alert_dialog;
import icash.make.money.message_dialog;
import icash.make.money.set_user_history;
import icash.make.money.set_user_money;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_Earn_more extends Fragment implements View.OnClickListener{
	
	View view;
	RelativeLayout faceb_share, googl_plus_share;
	CallbackManager callbackManager;
	/**
	 * Holds the data_time string of the entry last read from the share list; it is kept only
	 * between parsing and comparing.
	 */
	String temp = "null";
	/**
	 * Set while parsing the share list and read straight after it to decide whether to open a
	 * share; it goes back to false once a share is launched, so each click starts from false.
	 */
	boolean veri= false;
	/**
	 * Static and replaced each time the view is made, so it always points at the newest fragment;
	 * its messages go to process.
	 */
	public static Handler handler;
	Activity activity;
	CustomProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.tab_ern_more, container, false);
		activity = getActivity();
		
		handler = new Handler() 
		{  
      	    public void handleMessage(Message msg) 
      	    {
      	      process(msg.what);
      	    }
      	};   
      	faceb_share = (RelativeLayout)view.findViewById(R.id.facebook_share);
		googl_plus_share = (RelativeLayout)view.findViewById(R.id.google_plus_share);
		
		faceb_share.setOnClickListener(this);
		googl_plus_share.setOnClickListener(this);
		
		// The SDK is started before the CallbackManager is made and before any ShareDialog is
		// built in facebook_share.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		return view;
	}
	
	void process(int i)
 	{
 	}

	@Override
	public void onClick(View v) 
	{
		// A user whose id is empty only gets the toast; the share flows are reached only with a
		// non-empty id.
		if((MainActivity.user_id_plus.isEmpty() && MainActivity.user_id_plus.equals("")))
		{
			 Toast mess = Toast.makeText(activity, "You need to register",Toast.LENGTH_LONG);
	         mess.show();
		}else
		{
			if(v.getId() == R.id.facebook_share){
				// The progress dialog stays up until get_users_data's request ends, on success or
				// failure; each click replaces the field with a new dialog.
				dialog = new CustomProgressDialog(activity);
				dialog.showProgressDialogStyle();
				get_users_data("Facebook Share");
			}
			if(v.getId() == R.id.google_plus_share){
				dialog = new CustomProgressDialog(activity);
				dialog.showProgressDialogStyle();
				get_users_data("Google plus Share");
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	      // Passing every result to the CallbackManager lets the Facebook dialog's callback run;
	      // the code below then checks for the Google+ share.
	      callbackManager.onActivityResult(requestCode, resultCode, data);
	      Log.d("google", requestCode+"| "+resultCode+" |"+data);
	      // Request code 0 is the one used to start the Google+ share in get_users_data; only that
	      // code with RESULT_OK pays 5 and records history, and any other result is logged as
	      // false.
	      if(requestCode == 0 && resultCode == Activity.RESULT_OK){
	    	 Log.d("google", "Share true");
	    	 set_user_money mon = new set_user_money();
	    	 mon.set_user_money(activity, Integer.toString(5));
	    	 set_user_history histor = new set_user_history();
			 histor.set_history(activity, "Google plus Share", "5", "Completed", "offers", "http://icash-server.example/icash/icons/google_plus.png");
	      }else{
	    	  Log.d("google", "Share false");
	      }
	}
	
	/**
	 * Fetches this user's past shares named by name and opens that share only if none of them
	 * falls on today's date. The id is trimmed and put in the query with the name as given, so the
	 * space in the name is sent unencoded.
	 */
	private void get_users_data(final String name)
	{
		 AsyncHttpClient clientt = new AsyncHttpClient();
		 clientt.addHeader("User-Agent", activity.getResources().getString(R.string.app_name));
		
		 clientt.get("http://icash-server.example/icash/get_share_list.php?id="+MainActivity.user_id_plus.trim()+"&name="+name, new AsyncHttpResponseHandler() 
		 {
	            @Override
	             public void onStart() 
	             {
	             }
	            @Override
	             public void onProgress(long bytesWritten, long totalSize) 
	             {
	             }
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] response) 
	            {
	            	try 
	        	    {
	            		// Read once so every entry is compared against the same day.
	            		long curent_time = System.currentTimeMillis();
	        		    JSONObject json = new JSONObject(new String(response));
	        		    // The success field comes as a string and is parsed to an int. A non-zero
	        		    // value means data_user holds past shares; zero means there are none and
	        		    // sharing is allowed.
	        		    if ( Integer.parseInt(json.getString("success")) != 0) 
	        		    {
	        		    	JSONArray channels = json.getJSONArray("data_user");
	        		    	for (int i = 0; i < channels.length(); i++) 
	        		    	{
	            		        JSONObject data = channels.getJSONObject(i);
	            		        temp = data.getString("data_time");
	            		        // a share already made on the same calendar day blocks another one
	            		        if(getDate(curent_time, "yyyyMMdd").equals(getDate(Long.parseLong(temp),"yyyyMMdd"))){
		            		        veri = false;
		            		        // Setting i to the length ends the loop after the first
		            		        // same-day entry, so the notice shows once and veri stays
		            		        // false.
		            		        i = channels.length();
		            		        alert_dialog mess = new alert_dialog(); 
		        			         mess.alert_dialog_show(activity, "Notice", "You don't share again today!!!");
	            		        }else{
	            		        	// A non-matching entry allows sharing, but a later same-day
	            		        	// entry still turns veri back to false.
	            		        	veri = true;
	            		        }
	        		    	}
	        		    }else
	        		    {
	        		    	veri = true;
	    			    }   
	        		} 
	        		catch (JSONException e) 
	        		{
	        			// On a parse error veri keeps its previous value, which is false after any
	        			// earlier launch.
	        			Log.d("user_data", ""+e);
	        		}
	            	if(name.equals("Facebook Share") && veri == true){
	            		veri = false;
	            		facebook_share("https://play.google.com/store/apps/details?id=moneyapp.org.icash");
	            	}
	            	// The Google+ intent is started for a result so onActivityResult can pay;
	            	// request code 0 ties the two together.
	            	if(name.equals("Google plus Share") && veri == true){
	            		veri = false;
	            		Intent shareIntent = new PlusShare.Builder(activity).setType("text/plain").setText("iCash").setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=moneyapp.org.icash")).getIntent();
	            		startActivityForResult(shareIntent, 0);
	            	}
	            	// Dismissed on every success path, whether a share opened, was blocked, or
	            	// parsing failed.
	            	dialog.dismissDialogStyle();
	        	}
	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) 
	            { 
	            	dialog.dismissDialogStyle();
	            }
	     });
		 
	}
	
	/**
	 * Formats with the device's default time zone and locale. With "yyyyMMdd", two times on the
	 * same local day give equal eight-digit strings, while two times one second apart across local
	 * midnight give different strings.
	 */
	public static String getDate(long milliSeconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
 
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }//getDate

	/**
	 * Shows the Facebook link share dialog. The callback is registered on the fragment's
	 * callbackManager, so it fires only because onActivityResult forwards results to that manager.
	 */
	public void facebook_share(String link)
	{
		ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build();
		ShareDialog shareDialog = new ShareDialog(this);
		// the share is paid once it is made, not when the dialog opens
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d("google", "Share true");
				set_user_money mon = new set_user_money();
				mon.set_user_money(activity, Integer.toString(5));
				set_user_history histor = new set_user_history();
				histor.set_history(activity, "Facebook Share", "5", "Completed", "offers", "http://icash-server.example/icash/icons/facebook_icon.png");
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
			}
		});
		shareDialog.show(content);
	}
	
	/**
	 * Takes focus each time the fragment resumes so its view receives the back key and this tab
	 * handles it.
	 */
	@Override
	public void onResume() 
	{
	    super.onResume();
	    getView().setFocusableInTouchMode(true);
	    getView().requestFocus();
	    getView().setOnKeyListener( new View.OnKeyListener()
	    {
	        @Override
	        public boolean onKey( View v, int keyCode, KeyEvent event )
	        {
	            // Only ACTION_UP is handled, so one press opens one dialog. Returning true
	            // consumes the back key so the activity does not act on it; other keys return
	            // false and pass on.
	            if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK ) )
	            {
	            	message_dialog dialog = new message_dialog();
	            	dialog.message_dialog(getActivity(), "Notice", "Are you sure you want to quit?", "exit");
	            	// The interstitial is shown for any user whose trimmed id differs from this
	            	// fixed value, after the quit dialog has been opened.
	            	if(!MainActivity.user_id_plus.trim().equals("100000000000000000000")){
         			
         				InterstitialManager.showInterstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID", 0);
         			
         			}
	            	return true;
	            }else{
	            	return false;
	            }
	        }
	    });
	}

}//Main class
