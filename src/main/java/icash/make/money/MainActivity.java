/*
 * Main screen of the app: a ViewPager with four pages driven by four bottom buttons, with the
 * button highlight and action-bar title kept in step on every page change. It signs the user in
 * through a Google API client with the Plus API, copies the profile into public static fields,
 * posts them to the server in a background task and then fetches the balance. Whenever a user id
 * is known, resuming the activity checks pending offers and credits those whose package is now
 * installed. The balance in the action-bar menu item comes from static mNotifCount, which
 * get_user_money and the two step handlers move one point at a time toward the server value. The
 * Pollfish callbacks share the static completed flag so a finished survey is credited only when it
 * closes.
 */
package icash.make.money;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

import icash.make.money.Adapters.Tab_Adapter;
import icash.make.money.Tabs.Tab_offers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener, View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		PollfishSurveyNotAvailableListener, PollfishOpenedListener, PollfishClosedListener, PollfishSurveyCompletedListener{
	/**
	 * Built anew in each onCreate and shared through this static field; onConnected reads the
	 * signed-in person and account name from it.
	 */
	public static GoogleApiClient mGoogleApiClient;
	public static Tracker tracker;
	public static GoogleAnalytics analytics;
	/**
	 * The profile fields below are filled in onConnected and read by set_data_db and by the
	 * request URLs, which take user_id_plus as the id parameter.
	 */
	public static String personName = "";
	public static String personPhoto = "";
	public static String personGooglePlusProfile = "";
	public static String user_email_plus = "";
	/**
	 * Balance currently shown, as decimal text; the step handlers parse it and move it one unit
	 * per tick toward money.
	 */
	public static String user_money = "";
	public static String user_id_plus = "";
	public static String invit_code = "";
	public static String referals_user = "";
	public static String user_device_id = "";
	/**
	 * Reset to false in onCreate; onPollfishSurveyNotAvailable shows its notice only while this is
	 * true.
	 */
	public static boolean polfis_state = false;
	/**
	 * Request code that onActivityResult matches to recognise the return from the sign-in
	 * resolution.
	 */
	private static final int RC_SIGN_IN = 0;
	/**
	 * Set by onPollfishSurveyCompleted and consumed by onPollfishClosed, so a survey is credited
	 * only once it has been both completed and closed.
	 */
	public static boolean completed = false;
	/**
	 * True while a sign-in resolution is on screen, so onConnectionFailed does not launch a second
	 * one.
	 */
	private boolean mIsResolving = false;
	/**
	 * Allows resolution after connect is started in onCreate; cleared once connected or when the
	 * user cancels sign-in.
	 */
	private boolean mShouldResolve = false;
	/**
	 * Bound to the menu's action view on every onCreateOptionsMenu, so it always refers to the
	 * latest inflated menu.
	 */
	static TextView money_action;
	static RelativeLayout notifCount;
	/**
	 * Latest balance read from the server, as text; the animation stops when user_money equals it.
	 */
	public static String money = "";
	/**
	 * Delay in milliseconds between animation steps: 80 by default, 5 when the gap exceeds 190.
	 */
	public static int timer=80;
	public ViewPager viewPager;
	private Tab_Adapter mAdapter;
	private ActionBar actionBar;
	LinearLayout offerts,rewards,earn_more,settings;
	String pollfishAppKey = "YOUR_POLLFISH_API_KEY"; 
	private String[] tabs = {"Offers", "Rewards", "Earn more", "Settings"};
	/**
	 * Shown in the action bar through Html.fromHtml; onPageSelected replaces it with the page's
	 * name.
	 */
	String activ_title="iCash";
	String first_money="";
	/**
	 * The five lists are parallel: entry i of each comes from the same JSON item in get_user_apps,
	 * so they are cleared and appended together.
	 */
	ArrayList<String> list_apps_sql=new ArrayList<String>();
	ArrayList<String> list_title_sql=new ArrayList<String>();
	ArrayList<String> list_credit_type_sql=new ArrayList<String>();
	ArrayList<String> list_image_sql=new ArrayList<String>();
	ArrayList<String> list_bonus_sql=new ArrayList<String>();
	/**
	 * Sum of bonuses credited during one get_user_apps reply, sent in a single set_user_money call
	 * and then reset to "0".
	 */
	String tempor_money="0";
	/**
	 * True from the start of get_user_apps until its reply or failure arrives.
	 */
	boolean apps_loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionBar().setIcon(R.color.transparent);
		
		// The markup makes the title a bold italic heading; onPageSelected rebuilds the same
		// markup for each page name.
		getActionBar().setTitle(Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\">"+ "<strong>" + "<em>"+activ_title +"</em></strong></span></h2>"));
		
		
		// Must come before the findViewById calls below, which look up views in this layout.
		setContentView(R.layout.activity_main);
		polfis_state=false;
		
		
		// Initializing Google Plus
        mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API) 
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .build();
		 if (!mGoogleApiClient.isConnectionCallbacksRegistered(this)) {
			Intent myIntent = new Intent(MainActivity.this, Login_activity.class);
			MainActivity.this.startActivity(myIntent);
		}else{
			// Resolution is allowed before connecting so that a first failure with a resolution
			// can launch the sign-in flow in onConnectionFailed.
			mShouldResolve = true;
			mGoogleApiClient.connect();
		}
       offerts= (LinearLayout) findViewById(R.id.offerts_btn);
       rewards= (LinearLayout) findViewById(R.id.rewards_btn);
       earn_more= (LinearLayout) findViewById(R.id.earn_mor_btn);
       settings= (LinearLayout) findViewById(R.id.settings_btn);
	   // Offers starts highlighted to match page 0, the pager's initial page.
	   offerts.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_click_efect));
       rewards.setBackgroundResource(0);
       earn_more.setBackgroundResource(0);
       settings.setBackgroundResource(0);
       offerts.setOnClickListener(this);
       rewards.setOnClickListener(this);
       earn_more.setOnClickListener(this);
       settings.setOnClickListener(this);

		
		// VIEW PAGER

		// Initilization
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		mAdapter = new Tab_Adapter(getSupportFragmentManager());

		// onPageSelected and onClick assume positions 0 to 3 are Offers, Rewards, Earn more and
		// Settings.
		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(true);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// Highlight the bottom menu button and set the title for the selected page
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}

					// Each branch clears the other three backgrounds, highlights one button and
					// sets the title; for example, swiping to page 2 highlights earn_more and
					// shows "Earn more". A position outside 0 to 3 changes nothing.
					@Override
					public void onPageSelected(int position) {
						if(position==0){
							offerts.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_click_efect));
						    rewards.setBackgroundResource(0);
						    earn_more.setBackgroundResource(0);
						    settings.setBackgroundResource(0);
						    activ_title="Offers";
						    getActionBar().setTitle(Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\">"+ "<strong>" + "<em>"+activ_title +"</em></strong></span></h2>"));
						    
						}
						if(position==1){
							offerts.setBackgroundResource(0);
						    rewards.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_click_efect));
						    earn_more.setBackgroundResource(0);
						    settings.setBackgroundResource(0);
						    activ_title="Rewards";
						    getActionBar().setTitle(Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\">"+ "<strong>" + "<em>"+activ_title +"</em></strong></span></h2>"));
						}
						if(position==2){
							offerts.setBackgroundResource(0);
						    rewards.setBackgroundResource(0);
						    earn_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_click_efect));
						    settings.setBackgroundResource(0);
						    activ_title="Earn more";
						    getActionBar().setTitle(Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\">"+ "<strong>" + "<em>"+activ_title +"</em></strong></span></h2>"));
						}
						if(position==3){
							offerts.setBackgroundResource(0);
						    rewards.setBackgroundResource(0);
						    earn_more.setBackgroundResource(0);
						    settings.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_click_efect));
						    activ_title="Settings";
						    getActionBar().setTitle(Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\">"+ "<strong>" + "<em>"+activ_title +"</em></strong></span></h2>"));
						}
					}
				});

		InterstitialManager.cacheInterstitial(MainActivity.this, "YOUR_APPNEXT_PLACEMENT_ID", 0);

	}

	/**
	 * Credits only a close that follows a completed survey: completed is cleared first so a later
	 * close cannot credit again, then 500 ms later the user gets a fixed 10 points, a history
	 * entry and a notice.
	 */
	@Override
	public void onPollfishClosed() {
		Log.d("Pollfish", "Survey closed!");
		if(completed){
			completed=false;
			new Handler().postDelayed(new Runnable() {
			    public void run() {
					set_user_money mon=new set_user_money();
					mon.set_user_money(MainActivity.this, Integer.toString(10));
					set_user_history histor=new set_user_history();
					histor.set_history(MainActivity.this, "Pollfish Survey", "10", "Completed", "offers", "http://icash-server.example/icash/icons/pollfish.png");
					alert_dialog mess=new alert_dialog();
					mess.alert_dialog_show(MainActivity.this, "Notice","You have received 10 iPoints! Thanks for using iCash.");
				
			    }
			}, 500);
		}else{
			completed=false;
		}
	}

	@Override
	public void onPollfishSurveyCompleted(boolean playfulSurveys, int surveyPrice) {
		 Log.d("Pollfish", "Pollfish survey completed - Playful survey: "+playfulSurveys+" with price: "+surveyPrice);
		 // Only records completion; the crediting waits for onPollfishClosed and uses a fixed 10
		 // points, not surveyPrice.
		 completed=true;
	}
	@Override
	public void onPollfishOpened() {
		// Closes the waiting dialog that Tab_offers holds in a static field once the survey
		// appears.
		Tab_offers.dialog_pollfish.dismissDialogStyle();
		 Log.d("Pollfish", "Survey opened!");
	}
	@Override
	public void onPollfishSurveyNotAvailable() {
		  Log.d("Pollfish", "Survey not available!");
		  if(polfis_state){
			  Tab_offers.dialog_pollfish.dismissDialogStyle();
				alert_dialog mess=new alert_dialog();
				mess.alert_dialog_show(MainActivity.this, "Notice","Pollfish Survey not available!");
		  }else{
			  polfis_state=false;
		  }
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	/**
	 * Each bottom button moves the pager to its page; the page change then drives the highlight
	 * and title through onPageSelected.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.offerts_btn){
			viewPager.setCurrentItem(0);
		}
		if(v.getId()==R.id.rewards_btn){
			viewPager.setCurrentItem(1);
		}
		if(v.getId()==R.id.earn_mor_btn){
			viewPager.setCurrentItem(2);
		}
		if(v.getId()==R.id.settings_btn){
			viewPager.setCurrentItem(3);
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // The activity has become visible (it is now "resumed").
	    Log.d("activity----", "onResume");
	    // Pending offers are checked again every time the activity returns to the foreground once
	    // a user id exists; the apps_loading guard stops this overlapping the call from
	    // onConnected.
	    if(!MainActivity.user_id_plus.isEmpty() || !MainActivity.user_id_plus.equals("")){
	    	get_user_apps();
		}
	}
	
	
	@Override
	public void onConnectionSuspended(int cause) {
		
	}

	/**
	 * A resolution is started only if resolving is allowed, none is running and the result offers
	 * one; failures without a resolution are only logged. If the intent cannot be sent, the flag
	 * is cleared and the client reconnects.
	 */
	@Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("google", "onConnectionFailed:" + connectionResult);
 
        if (!mIsResolving && mShouldResolve && connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                mIsResolving = true;
            } catch (IntentSender.SendIntentException e) {
                Log.e("google", "Could not resolve ConnectionResult.", e);
                mIsResolving = false;
                mGoogleApiClient.connect();
            }
        }
         
    }
    
    /**
     * A cancelled sign-in stops further automatic resolutions; in both cases the resolving flag is
     * cleared and the client reconnects, with a second connect if the first left it not
     * connecting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("google", "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
 
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mShouldResolve = false;
            }
 
            mIsResolving = false;
 
            mGoogleApiClient.connect();
            if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
        }
    }
    
    @Override
    public void onConnected(Bundle bundle) {
        // Clearing mShouldResolve here stops later connection failures from reopening sign-in.
        // Profile data is copied only when a current person is available.
        Log.d("google", "onConnected:" + bundle);
        mShouldResolve = false;
        
        if(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient)!=null) {
        	
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        personName = currentPerson.getDisplayName();
		personPhoto = currentPerson.getImage().getUrl();
		personGooglePlusProfile = currentPerson.getId();
		user_email_plus = Plus.AccountApi.getAccountName(mGoogleApiClient);
		// Request a larger profile photo by replacing the size parameter
		String patternn = "(?s)https://.+?sz=";
        Pattern patt = Pattern.compile(patternn);
        Matcher match = patt.matcher(personPhoto);
        if(match.find())
        {
        	personPhoto=match.group(0)+"300";
        }
        MainActivity.user_id_plus = personGooglePlusProfile;

        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		String device_id = mngr.getDeviceId();
		// getDeviceId can return null, which is stored as an empty string.
		user_device_id = device_id == null ? "" : device_id.trim();
		Log.d("device",user_device_id);
        
        // The background post runs first and its onPostExecute fetches the balance, so the balance
        // request follows the registration attempt even when that attempt failed.
        set_data_db set_data=new set_data_db();
        set_data.execute();
        get_user_apps();
        
        }
        
    }
	/**
	 * Formats the instant with the given pattern, using the device's default time zone and locale.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in milliseconds to date. 
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTimeInMillis(milliSeconds);
		   return formatter.format(calendar.getTime());
		}
	// READ USERS INFO ///////////////////////////////////////////////////////////
	public static void get_user_money(final Activity act) {
		// Fetches balance, invite code and referral count for user_id_plus. It either jumps the
		// shown balance straight to the server value or starts a step animation toward it. Parse
		// errors and request failures are ignored, leaving the shown balance unchanged.
		AsyncHttpClient clientt = new AsyncHttpClient();
		clientt.addHeader("User-Agent",
				act.getResources().getString(R.string.app_name));

		clientt.get("http://icash-server.example/icash/get_user_money.php?id="+MainActivity.user_id_plus,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						try {
							JSONObject object = new JSONObject(new String(response));
					        JSONArray channels = object.getJSONArray("data_user");
							// Only the first element of data_user is read.
							for (int i = 0; i < 1; i++) {

								JSONObject data = channels.getJSONObject(i);
								MainActivity.money = data.getString("money");
								MainActivity.invit_code = data.getString("inv_code");
								MainActivity.referals_user = data.getString("referals");

								Log.d("4444",money+"  ---- "+MainActivity.user_money);
								
								// An empty shown balance, an empty server value or a shown balance
								// of zero counts as a first load: the server value is shown at
								// once, without animation.
								if(MainActivity.user_money.isEmpty() || MainActivity.money.isEmpty() || Integer.parseInt(MainActivity.user_money)==0){
									MainActivity.user_money=MainActivity.money;
									MainActivity.mNotifCount=Integer.parseInt(MainActivity.money);
									ActivityCompat.invalidateOptionsMenu(act);
									Log.d("4444", money+"   "+MainActivity.user_money);
								}else if(Integer.parseInt(MainActivity.user_money.trim()) != Integer.parseInt(MainActivity.money)){
									timer=80;
									// Animate the displayed balance towards the new value
									if(Integer.parseInt(MainActivity.money) > Integer.parseInt(MainActivity.user_money))
							        {
										if((Integer.parseInt(MainActivity.money))-Integer.parseInt(MainActivity.user_money)>190){
											timer=5;
										}
										handler_exec(act);
							        } else if(Integer.parseInt(MainActivity.money) < Integer.parseInt(MainActivity.user_money)){
							        	if((Integer.parseInt(MainActivity.user_money))-Integer.parseInt(MainActivity.money)>190){
											timer=5;
										}
							        	handler_exec_minus(act);
							        }
								}
							}

						} catch (JSONException e) {}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
					}
				});
	}

	/**
	 * Each tick adds one to user_money, mirrors it into mNotifCount and rebuilds the menu so the
	 * new number appears. It reschedules itself while still below money, then sets the value
	 * exactly to money. The delay is read from timer each time a step is scheduled.
	 */
	public static void handler_exec(final Activity act){
	new Handler().postDelayed(new Runnable() {
		   public void run() {
			   MainActivity.user_money=Integer.toString((Integer.parseInt(MainActivity.user_money.trim()))+1);
			   MainActivity.mNotifCount=Integer.parseInt(MainActivity.user_money.trim());
			   ActivityCompat.invalidateOptionsMenu(act);
			   if(Integer.parseInt(MainActivity.money) > Integer.parseInt(MainActivity.user_money))
		        {
		        	handler_exec(act);
		        }else if(Integer.parseInt(MainActivity.money) <= Integer.parseInt(MainActivity.user_money)){
		        	MainActivity.user_money=MainActivity.money;
		        	MainActivity.mNotifCount=Integer.parseInt(MainActivity.money);
		        	ActivityCompat.invalidateOptionsMenu(act);
		        }
		   }
		}, timer);
	}
	/**
	 * Mirror of handler_exec: it subtracts one per tick while above money, then sets the value
	 * exactly to money.
	 */
	public static void handler_exec_minus(final Activity act){
		new Handler().postDelayed(new Runnable() {
			   public void run() {
				   MainActivity.user_money=Integer.toString((Integer.parseInt(MainActivity.user_money.trim()))-1);
				   MainActivity.mNotifCount=Integer.parseInt(MainActivity.user_money.trim());
				   ActivityCompat.invalidateOptionsMenu(act);
				   if(Integer.parseInt(MainActivity.money) < Integer.parseInt(MainActivity.user_money))
			        {
						handler_exec_minus(act);
			        }else if(Integer.parseInt(MainActivity.money) >= Integer.parseInt(MainActivity.user_money)){
			        	MainActivity.user_money=MainActivity.money;
			        	MainActivity.mNotifCount=Integer.parseInt(MainActivity.money);
			        	ActivityCompat.invalidateOptionsMenu(act);
			        }
			   }
			}, timer);
		}
	/**
	 * Fetches the user's pending offers. Each offer whose package is installed is marked paid
	 * through set_users_apps, its bonus is added to tempor_money and a history entry is written.
	 * The total is then credited in one call.
	 */
	private void get_user_apps() {
		// a second fetch before the first reply would credit the same pending offers again
		if (apps_loading) return;
		apps_loading = true;
		// Clearing before the request keeps list indices aligned with the loop index i in the
		// reply handler.
		list_title_sql.clear();
		list_credit_type_sql.clear();
		list_image_sql.clear();
		list_apps_sql.clear();
		list_bonus_sql.clear();
		AsyncHttpClient clientt = new AsyncHttpClient();
		clientt.addHeader("User-Agent",
				getResources().getString(R.string.app_name));

		clientt.get("http://icash-server.example/icash/get_user_apps.php?id="+MainActivity.user_id_plus+"&state=pending",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						try {
							JSONObject object = new JSONObject(new String(response));
					        JSONArray channels = object.getJSONArray("data_user");
							for (int i = 0; i < channels.length(); i++) {
								JSONObject data = channels.getJSONObject(i);
								MainActivity.this.list_apps_sql.add(data.getString("app_name"));
								MainActivity.this.list_bonus_sql.add(data.getString("bonus"));
								MainActivity.this.list_title_sql.add(data.getString("title"));
								MainActivity.this.list_credit_type_sql.add(data.getString("credit_type"));
								MainActivity.this.list_image_sql.add(data.getString("url"));
								
								if (!MainActivity.this.list_apps_sql.isEmpty()) {
									Log.d("5555555555555", MainActivity.this.list_apps_sql.get(i));
									// Pending offer app is installed: mark it paid and credit the bonus
									if (isPackageInstalled(MainActivity.this.list_apps_sql.get(i).trim(), MainActivity.this)) {
										Log.d("5555552111", MainActivity.this.list_apps_sql.get(i));
										set_users_apps apps = new set_users_apps();
										apps.set_apps(MainActivity.this,"update","",MainActivity.this.list_apps_sql.get(i).trim(),"paided",
												MainActivity.this.list_title_sql.get(i), MainActivity.this.list_credit_type_sql.get(i),
												MainActivity.this.list_image_sql.get(i).trim());
										// With two installed offers worth 20 and 35, tempor_money
										// goes from 0 to 20 to 55, and 55 is credited once below.
										MainActivity.this.tempor_money = Integer.toString(Integer.parseInt(MainActivity.this.tempor_money)+Integer.parseInt(MainActivity.this.list_bonus_sql.get(i).trim()));
										
									    set_user_history histor=new set_user_history();
									    histor.set_history(MainActivity.this, MainActivity.this.list_title_sql.get(i).trim(), MainActivity.this.list_bonus_sql.get(i).trim(), "Completed", "offers", MainActivity.this.list_image_sql.get(i).trim());

									}
								}
								Log.d("user_data","sql "+data.getString("app_name"));
							}

						} catch (JSONException e) {
							Log.d("user_data",e+" users apps");
							}
						
						// Also runs after a JSON error, crediting whatever was summed before it,
						// and with "0" when no offer was installed.
						set_user_money mon=new set_user_money();
						mon.set_user_money(MainActivity.this, MainActivity.this.tempor_money);
						MainActivity.this.tempor_money="0";
						apps_loading = false;

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// Clearing the guard on failure lets the next onResume try again.
						apps_loading = false;
					}
				});
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is what makes
	 * the result false; the GET_ACTIVITIES flag does not change the answer.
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
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {  
	    return super.onPrepareOptionsMenu(menu);  
	}
	/**
	 * The step handlers call invalidateOptionsMenu, which makes the activity inflate the menu
	 * again here; this is how each new mNotifCount value reaches the screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
        View count = menu.findItem(R.id.money).getActionView();
        
        notifCount = (RelativeLayout) count.findViewById(R.id.money); 
        money_action = (TextView) count.findViewById(R.id.money_txt);
        money_action.setText(String.valueOf(mNotifCount));
        
        return true;
	}

	/**
	 * Integer balance drawn in the menu's action view; written by get_user_money and the step
	 * handlers.
	 */
	public static int mNotifCount = 0;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.money:
				mNotifCount = 1;
				invalidateOptionsMenu();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Registers or updates the signed-in user on the server off the main thread, then fetches the
	 * balance.
	 */
	class set_data_db extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts id, name, email, photo URL and the current local time as UTF-8 form fields, with
		 * the app name as User-Agent. The response body is discarded, and any exception is logged
		 * rather than rethrown, so onPostExecute still runs.
		 */
		protected String doInBackground(String... args) {
			Long curent_my_data=System.currentTimeMillis();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

			nameValuePairs.add(new BasicNameValuePair("id",  MainActivity.user_id_plus));
			nameValuePairs.add(new BasicNameValuePair("name",  MainActivity.personName));
			nameValuePairs.add(new BasicNameValuePair("email",  MainActivity.user_email_plus));
			nameValuePairs.add(new BasicNameValuePair("url",  MainActivity.personPhoto));
			nameValuePairs.add(new BasicNameValuePair("data",  getDate(curent_my_data, "dd/MM/yyyy HH:mm:ss")));

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"http://icash-server.example/icash/add_new_user.php");
				Log.d("name",  MainActivity.personName);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// sending user agent
				httppost.addHeader("User-Agent", getResources().getString(
						R.string.app_name));
				httpclient.execute(httppost, responseHandler);

			} catch (Exception ex) {
				Log.d("erorr",""+ex);
			}

			return null;

		}

		/**
		 * Runs on the main thread after the post attempt, whatever its outcome.
		 */
		protected void onPostExecute(String file_url) {
			
			get_user_money(MainActivity.this);
			
		}
	}
}
