/*
 * Shows a list of app-install offers, hides those the user already has a paid record for, and
 * records offer apps that are now installed. onCreate shows a progress dialog and calls
 * get_user_apps, which loads the user's paid app names into list_apps_sql and then calls
 * get_offerts. get_offerts rebuilds five parallel lists from the offer feed and skips any link
 * that is in list_apps_sql. While set_adapter is false, the result goes to edit_list, which
 * records installed, unrecorded offer apps through set_users_apps and reloads with set_adapter
 * true; that later get_offerts pass binds the adapter and dismisses the dialog. The static handler
 * passes message numbers to process, which can start the same reload.
 */
package icash.make.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import icash.make.money.Adapters.Adapter_offerts;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffertsActivity extends Activity {

	/**
	 * Title text that onCreate wraps in HTML before setting it on the action bar.
	 */
	String activ_title = "iCash Offerts";
	long procent = 0;
	public CustomProgressDialog dialogg;
	/**
	 * Static so other classes can post to it; onCreate replaces it each time it runs, and each
	 * message's what value goes to process.
	 */
	public static Handler handler;

	/**
	 * Scratch flag for get_offerts: set when the current offer's link matches a paid app name, and
	 * reset after each offer is handled.
	 */
	boolean verify = false;
	/**
	 * App names the server holds for this user with state paided, refilled by every get_user_apps
	 * call before get_offerts runs.
	 */
	ArrayList<String> list_apps_sql = new ArrayList<String>();

	/**
	 * This list and the four after it are parallel, with one entry per visible offer; index i in
	 * each refers to the same offer, and the adapter and click dialog read them by list position.
	 */
	ArrayList<String> list_title = new ArrayList<String>();
	ArrayList<String> list_instruc = new ArrayList<String>();
	ArrayList<String> list_price = new ArrayList<String>();
	ArrayList<String> list_image = new ArrayList<String>();
	ArrayList<String> list_app_link = new ArrayList<String>();

	/**
	 * Scratch flag for edit_list: whether the current installed package already has a paid record.
	 */
	boolean ver_pack = false;
	/**
	 * When true, the next successful get_offerts binds the list instead of calling edit_list; it
	 * is cleared as soon as it is used.
	 */
	boolean set_adapter = false;
	/**
	 * Entries from list_app_link whose packages are installed on the device, rebuilt by each
	 * edit_list call.
	 */
	ArrayList<String> list_instaled_apps = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setLogo(R.drawable.back);
		getActionBar().setTitle(
				Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\"><strong><em>"
						+ activ_title + "</em></strong></span></h2>"));
		setContentView(R.layout.activity_offerts);

		// Created on the main thread, so messages sent to it call process on that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				process(msg.what);
			}
		};

		// The dialog stays up until a list is bound or a request fails.
		dialogg = new CustomProgressDialog(OffertsActivity.this);
		dialogg.showProgressDialogStyle();
		get_user_apps();
	}

	public void get_offerts() {
		AsyncHttpClient clientt = new AsyncHttpClient();
		clientt.addHeader("User-Agent",getResources().getString(R.string.app_name));
		clientt.get("http://backend.example/icash/apps.json",new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						// Clearing all five lists here means each reload rebuilds them from the
						// feed.
						list_app_link.clear();
						list_image.clear();
						list_instruc.clear();
						list_price.clear();
						list_title.clear();
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						try {
							JSONObject json = new JSONObject(new String(
									response));
							JSONArray channels = json.getJSONArray("apps");
							for (int i = 0; i < channels.length(); i++) {

								JSONObject data = channels.getJSONObject(i);
								
                              // Compares this offer's link with every paid name, trimming both;
                              // once verify is true the else branch leaves it true, so one match
                              // is enough. Example: paid names [a, b] and link b set verify on the
                              // second pass.
                              if(!list_apps_sql.isEmpty()){
	 	              				 for (int h = 0; h < list_apps_sql.size(); h++) {
	 	              					if (list_apps_sql.get(h).trim().equals(data.getString("link").trim())) {
	 	              						if (verify == false) {
	 	              							verify = true;
	 	              						}

	 	              					} else {
	 	              						if (verify == false) {
	 	              							verify = false;
	 	              						}
	 	              					}
	 	              				}
	 	              			}
	 	              			
	 	              			// Unmatched offers are appended to all five lists at the same
	 	              			// index; matched ones are dropped and verify is reset for the next
	 	              			// offer.
	 	              			if (verify == false) {
	 	              			 
	 	              				list_title.add(data.getString("name"));
	 	              				list_instruc.add(data.getString("instructions"));
	 	              				list_price.add(data.getString("reward"));
	 	              				list_image.add(data.getString("icon"));
	 	              				list_app_link.add(data.getString("link"));
	 	              				
	 	              			}else {
	 	              				verify = false;
	 	              			}
								
							}
						} catch (final JSONException e) {

						}

						// The first pass after get_user_apps goes to edit_list; once edit_list has
						// set set_adapter, the following pass shows the list.
						if (set_adapter == true) {
							set_adapter = false;
			            ListView list = (ListView)findViewById(R.id.listView);
			            Adapter_offerts my_adapter = new Adapter_offerts(OffertsActivity.this, list_image, list_title, list_instruc, list_price);
			            list.setAdapter(my_adapter);
			            registerClickCallback();
			            dialogg.dismissDialogStyle();
						}else {
							edit_list();
						}
					
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// Any HTTP failure ends loading: the dialog is dismissed and no list is
						// bound.
						dialogg.dismissDialogStyle();
						Toast.makeText(OffertsActivity.this, "Connection error!!!", Toast.LENGTH_LONG).show();
					}

				});
		
		
	}

	private void get_user_apps() {

		// Cleared before the request so names from an earlier load do not stay in the list.
		list_apps_sql.clear();

		AsyncHttpClient clientt = new AsyncHttpClient();
		clientt.addHeader("User-Agent",
				getResources().getString(R.string.app_name));
		clientt.get(
				"http://backend.example/icash/get_user_apps.php?id="+MainActivity.user_id_plus+"&state=paided",
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						try {
							JSONObject json = new JSONObject(new String(
									response));
							JSONArray channels = json
									.getJSONArray("data_user");
							for (int i = 0; i < channels.length(); i++) {

								JSONObject data = channels
										.getJSONObject(i);
								
	 	              				 list_apps_sql.add(data.getString("app_name"));
	 	              				Log.d("user_data", "sql "+data.getString("app_name"));
	 	              			
		 	              	
								
							}
						} catch (final JSONException e) {
                               Log.d("user_data", ""+e);
						}

						// Runs after the catch as well, so a malformed reply still leads to
						// loading offers, with list_apps_sql empty or partly filled.
						get_offerts();
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						dialogg.dismissDialogStyle();
						Toast.makeText(OffertsActivity.this, "Connection error!!!", Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Asks PackageManager for the package's info; a NameNotFoundException means it is not
	 * installed.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	
	/**
	 * Collects the offered packages that are installed. For each one that has no paid entry, it
	 * sends a paid record with reward 0 through set_users_apps and starts a reload with
	 * set_adapter true. If none are installed, it reloads once so the list gets shown.
	 */
	private void edit_list() {

		 list_instaled_apps.clear();
         
       for (int h = 0; h < list_app_link.size(); h++) {

    	   boolean installed = isPackageInstalled(list_app_link.get(h).trim(), this);
	        
	        if(installed) {
	          list_instaled_apps.add(list_app_link.get(h));
	        Log.d("test=====",list_app_link.get(h));
	        }
		}
 
        Log.d("test=====", "end");
		if (!list_instaled_apps.isEmpty()) {

			
			for (int i = 0; i < list_instaled_apps.size(); i++) {
				ver_pack = false;
				if (!list_apps_sql.isEmpty()) {
				 for (int h = 0; h < list_apps_sql.size(); h++) {

					// The installed link is trimmed but the paid name is not; a match with any
					// paid entry keeps ver_pack true.
					if (list_instaled_apps.get(i).trim().equals(list_apps_sql.get(h))) {
						if (ver_pack == false) {
							ver_pack = true;
						}

					} else {
						if (ver_pack == false) {
							ver_pack = false;
						}
					}
				 }
				}else {
				 ver_pack = false;
				}
				
				if (ver_pack == false) {
					set_users_apps set_app = new set_users_apps();
					// Installed entries were copied unchanged from list_app_link, so indexOf finds
					// this offer and supplies its title and icon.
					int k = list_app_link.indexOf(list_instaled_apps.get(i));
	    	    	set_app.set_apps(OffertsActivity.this, "set", "0", list_instaled_apps.get(i).trim(), "paided", list_title.get(k), "offers", list_image.get(k));
				Log.d("test=====", list_instaled_apps.get(i));
				  // Each unrecorded installed app starts its own get_user_apps reload, so several
				  // such apps in one pass lead to several reloads.
				  set_adapter = true;
				  get_user_apps();
				}
				

			}
		
		} else {
			set_adapter = true;
			get_user_apps();
		}

	}

	/**
	 * When the message number equals the count of installed apps, resets set_users_apps.finish and
	 * reloads with set_adapter true; other numbers do nothing. Example: with three installed apps,
	 * message 3 reloads and message 2 is ignored.
	 */
	void process(int i) {

		if (list_instaled_apps.size() == i) {
			i = -1;
			set_users_apps.finish = 0;
		}
		switch (i) {
		case -1:
		    set_adapter = true;
			get_user_apps();
			break;
		default:
			break;
		}

	}

	   /**
	    * Each row opens a dialog that shows the offer's icon, title, instructions and reward, read
	    * from the parallel lists at the clicked position.
	    */
	   private void registerClickCallback() {
	        ListView lis = (ListView) findViewById(R.id.listView);
              lis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	         @Override
	         public void onItemClick(AdapterView<?> parent, View viewClicked,
	          final int position, long id) {
	        	 
	        	 final Dialog d = new Dialog(OffertsActivity.this);
	        	 d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	 d.setContentView(R.layout.dialog_offerts);
	        	 d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        	 ImageView imag = (ImageView)d.findViewById(R.id.dial_image);
	        	 TextView title = (TextView)d.findViewById(R.id.dial_title);
	        	 TextView instr = (TextView)d.findViewById(R.id.dial_desc);
	        	 TextView pric = (TextView)d.findViewById(R.id.dial_price);
	        	 LinearLayout btn_no = (LinearLayout)d.findViewById(R.id.btn_dial);
	        	 ImageLoader imm = new ImageLoader(OffertsActivity.this);
	        	 imm.DisplayImage(list_image.get(position).trim(), imag);
	        	 title.setText(list_title.get(position));
	        	 instr.setText(list_instruc.get(position));
	        	 pric.setText(list_price.get(position));
	        	
	        	 
	        	 // The button records the offer as pending with its reward, then opens the store
	        	 // page for the package link.
	        	 btn_no.setOnClickListener(new View.OnClickListener(){
	        		 
	        		 @Override
					public void onClick(View v) {
	        			 
	        			 d.dismiss();
	        			 
	        			 set_users_apps set_app = new set_users_apps();
	        	    	 set_app.set_apps(OffertsActivity.this, "set", list_price.get(position).trim(), list_app_link.get(position).trim(), "pending", list_title.get(position), "offers", list_image.get(position));

	        	    	 
	        	    	 Log.d("ddddddddddd", list_app_link.get(position).trim()+" "+list_image.get(position));
	        	    	 
	        			 Uri uri = Uri.parse("market://details?id="
	         					+ list_app_link.get(position));
	 							Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
	 							
	 							// Falls back to the web store page when no installed app handles
	 							// the market scheme.
	 							try {
	 								  startActivity(goToMarket);
	 								} catch (ActivityNotFoundException e) {
	 									startActivity(new Intent(
	 											Intent.ACTION_VIEW,
	 											Uri.parse("http://play.google.com/store/apps/details?id="
	 													+ list_app_link.get(position))));
	 								}
	        	    	 
	        		 }
	        	 });
	        	 d.show();
	         }

	       });
	     
	   }
	   
	 
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	// Create option menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_credit__history, menu);
		return true;
	}

	// Back button option menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; close this screen
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
