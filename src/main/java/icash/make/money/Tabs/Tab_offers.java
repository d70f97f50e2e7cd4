/*
 * Presents a tab of earning options: six rows and one ad image each open a different source of
 * points, such as an in-app offers screen, external offer walls, rewarded videos, a daily loyalty
 * bonus and a survey SDK. Every tap passes through onClick, which first requires a non-empty user
 * id from MainActivity's static fields and then dispatches on the view id. The daily bonus path
 * uses get_users_data to fetch the user's past entries for that bonus name and grants 5 points
 * only when none of them falls on today, sharing the veri and temp fields with its callback.
 * onResume installs the same back-key quit prompt as the settings tab.
 */
package icash.make.money.Tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.appnext.appnextinterstitial.InterstitialManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import icash.make.money.CustomProgressDialog;
import icash.make.money.Fragments.fragment_json_offerts;
import icash.make.money.MainActivity;
import icash.make.money.OffertsActivity;
import icash.make.money.R;
import icash.make.money.alert_dialog;
import icash.make.money.get_user_video;
import icash.make.money.message_dialog;
import icash.make.money.set_user_history;
import icash.make.money.set_user_money;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_offers extends Fragment implements View.OnClickListener
{
    View view;
    Activity activity;
    public static Handler handler;
    CustomProgressDialog dialog;
    /**
     * Public and static, so it can be reached from outside this fragment; this file opens it in
     * the linear_6 branch but never dismisses it.
     */
    public static CustomProgressDialog dialog_pollfish;
    ImageView recl;
    /**
     * These three are set only in the linear_3 branch, right before the offer wall is initialised.
     */
    private Supersonic mMediationAgent;
    private String mUserId;
    private String mAppKey;

    alert_dialog alert ;

    Fragment newFragment = null;
    Bundle bundle = new Bundle();

    RelativeLayout lin_1,lin_2,lin_3,lin_4,lin_5,lin_6;

    //PolFish
    String pollfishAppKey = "YOUR_POLLFISH_API_KEY";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.tab_offerts, container, false);
        activity = getActivity();
        recl=(ImageView)view.findViewById(R.id.reclama_blin);
        recl.setOnClickListener(this);

        alert = new alert_dialog();

        lin_1=(RelativeLayout) view.findViewById(R.id.linear_1);
        lin_1.setOnClickListener(this);

        lin_2=(RelativeLayout) view.findViewById(R.id.linear_2);
        lin_2.setOnClickListener(this);

        lin_3=(RelativeLayout) view.findViewById(R.id.linear_3);
        lin_3.setOnClickListener(this);

        lin_4=(RelativeLayout) view.findViewById(R.id.linear_4);
        lin_4.setOnClickListener(this);

        lin_5=(RelativeLayout) view.findViewById(R.id.linear_5);
        lin_5.setOnClickListener(this);
        lin_6=(RelativeLayout) view.findViewById(R.id.linear_6);
        lin_6.setOnClickListener(this);
        // Caches an interstitial while the view is built, ahead of any tap.
        InterstitialManager.cacheInterstitial(activity,"YOUR_APPNEXT_VIDEO_PLACEMENT_ID",2);

        return  view;
    }

    void process(int i) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v)
    {
        // Both tests are true only for an empty id, so every row on this tab is refused until a
        // user id exists.
        if(MainActivity.user_id_plus.isEmpty() && MainActivity.user_id_plus.equals(""))
        {
            Toast.makeText(activity,"You need to register",Toast.LENGTH_LONG).show();
        }
        else
        {
            if(v.getId()==R.id.reclama_blin)
            {
                InterstitialManager.showInterstitial(activity,"YOUR_APPNEXT_PLACEMENT_ID",0);
            }

            if(v.getId() == R.id.linear_1)
            {
                Intent myIntent = new Intent(activity, OffertsActivity.class);
                activity.startActivity(myIntent);
                Log.d("tabs", "clicked ");
            }

            if(v.getId() == R.id.linear_2)
            {
                // The linear_2, linear_3 and linear_4 branches re-check the trimmed id, so an id
                // made only of spaces, which passes the outer check, is refused here.
                if(!MainActivity.user_id_plus.trim().isEmpty())
                {
                    String publisherId = "YOUR_ADSCEND_PUBLISHER_ID";
                    String adwallId = "YOUR_ADSCEND_ADWALL_ID";
                    String subId1 = MainActivity.user_id_plus.trim();
                    // A raw Hashtable is what the unchecked-warning suppression covers; the offer
                    // wall gets the trimmed user id as its first sub id, a fixed app label as the
                    // second and the trimmed device id as the third.
                    Hashtable optionalParams = new Hashtable();
                    optionalParams.put(OffersActivity.SUB_ID2, "iCash");
                    optionalParams.put(OffersActivity.SUB_ID3, MainActivity.user_device_id.trim());
                    Intent intent = OffersActivity.getIntentForOfferWall(activity, publisherId, adwallId, subId1,optionalParams);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(activity,"No user data!!!",Toast.LENGTH_LONG).show();
                    alert.alert_dialog_show(activity,"Notice","No user data!!!");
                }
            }

            if(v.getId() == R.id.linear_3)
            {
                if(!MainActivity.user_id_plus.trim().isEmpty())
                {
                    mUserId = MainActivity.user_id_plus.trim();
                    mAppKey = "YOUR_SUPERSONIC_APP_KEY";
                    // The device id is set as a custom offer-wall parameter and client-side
                    // callbacks are turned on before initOfferwall, so both are in place when the
                    // wall is initialised and shown.
                    mMediationAgent = SupersonicFactory.getInstance();
                    Map<String,String> owParams = new HashMap<String, String>();
                    owParams.put("device_id", MainActivity.user_device_id.trim());
                    SupersonicConfig.getConfigObj().setOfferwallCustomParams(owParams);
                    SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                    mMediationAgent.initOfferwall(activity, mAppKey, mUserId);
                    mMediationAgent.showOfferwall();
                }
                else
                {
                    alert.alert_dialog_show(activity,"Notice","No user data!!!");
                }
            }

            if(v.getId() == R.id.linear_4)
            {
                if(!MainActivity.user_id_plus.trim().isEmpty())
                {
                    get_user_video video = new get_user_video();
                    video.get_history(activity,"Appnext rewarded videos");
                }
                else
                {
                    alert.alert_dialog_show(activity,"Notice","No user data!!!");
                }
            }

            if(v.getId() == R.id.linear_5)
            {
                // The progress dialog is opened before the request; both callbacks of
                // get_users_data dismiss it.
                dialog = new CustomProgressDialog(activity);
                dialog.showProgressDialogStyle();
                get_users_data("iCash Daily Loyalty Bonus");
            }

            if(v.getId() == R.id.linear_6)
            {
                // Sets a shared flag on MainActivity and opens dialog_pollfish before the survey
                // SDK starts; neither is read or closed anywhere in this file.
                MainActivity.polfis_state = true;
                dialog_pollfish = new CustomProgressDialog(activity);
                dialog_pollfish.showProgressDialogStyle();

                PollFish.customInit(getActivity(),pollfishAppKey, Position.MIDDLE_LEFT,5);
                PollFish.show();
            }
        }
    }

    // Checks whether the daily bonus was already claimed today and grants it if not
    private void get_users_data(final String name)
    {
        // Sends the user id and bonus name as a GET query and expects JSON with a success field
        // and, when success is not 0, a data_user array whose data_time values are epoch
        // milliseconds.
        AsyncHttpClient clientt = new AsyncHttpClient();
        clientt.addHeader("User-Agent",activity.getResources().getString(R.string.app_name));
        clientt.get("http://api.rewards-host.example/icash/get_share_list.php?id="+MainActivity.user_id_plus.trim()+ "&name="+name, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                try
                {
                    long curent_time = System.currentTimeMillis();
                    JSONObject json = new JSONObject(new String(response));

                    // A success value of 0 is taken to mean no past entries, so the bonus is
                    // granted.
                    if(Integer.parseInt(json.getString("success")) == 0)
                    {
                        veri = true;
                    }
                    else
                    {
                        JSONArray channels = json.getJSONArray("data_user");
                        // Each entry's time and the current time are both turned into yyyyMMdd
                        // numbers, so any two times on the same local day give equal numbers. A
                        // match sets veri false and sets i to the length to stop the loop, so a
                        // later entry cannot set veri back to true. With an empty array, veri
                        // keeps the false it holds on entry and nothing is granted.
                        for (int i = 0; i < channels.length(); i++)
                        {
                            JSONObject data = channels.getJSONObject(i);
                            temp = data.getString("data_time");

                            if (Integer.parseInt(getDate(curent_time ,"yyyyMMdd")) == Integer.parseInt(Tab_offers.getDate(Long.parseLong(temp),"yyyyMMdd")))
                            {
                                veri = false;
                                i = channels.length();
                                alert_dialog mess = new alert_dialog();
                                mess.alert_dialog_show(activity,"Notice","You don't get your FREE daily iPoints again today!!!");
                            }
                            else
                            {
                                veri = true;
                            }
                        }
                    }

                }
                catch (JSONException e){Log.d("user_data","" + e);}

                // Grants 5 points, records a history row and thanks the user; veri is reset first,
                // so every response is parsed starting from false.
                if(veri)
                {
                    veri = false;
                    set_user_money mon = new set_user_money();
                    mon.set_user_money(activity,Integer.toString(5));
                    set_user_history histor = new set_user_history();
                    histor.set_history(activity,"iCash Daily Loyalty Bonus","5","Completed","offers","http://api.rewards-host.example/icash/icons/daily_bonus.png");
                    alert_dialog mess = new alert_dialog();
                    mess.alert_dialog_show(activity,"Notice","You have received 5 iPoints! Thanks for using "+
                            "iCash. Please visit us tomorrow to get your new bonus!");
                }

                // Closes the progress dialog after every parse outcome, whether or not the bonus
                // was granted.
                dialog.dismissDialogStyle();
            }

            @Override
            public void onFailure (int statusCode, Header[] headers, byte[] errorResponse,Throwable e)
            {
                // On failure the dialog closes without any message to the user.
                dialog.dismissDialogStyle();
            }
        });
    }
    /**
     * temp holds the last data_time read; veri carries the grant decision from parsing to the
     * grant step and is false whenever a response arrives.
     */
    String temp = "null";
    boolean veri= false, exit =false;
    // Formats a time in milliseconds with the given pattern.
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // Calendar and SimpleDateFormat use the device's default time zone and locale, so day
        // boundaries are local; a new formatter on each call means no formatter instance is
        // shared.
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());


    }

    //Replace CONTENT of the pager
    private void switchFragment(Fragment fragment)
    {
        Fragment listFragment  = new fragment_json_offerts();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes the fragments held in the pager container and adds the new one; commit
        // schedules the change on the main thread instead of running it at once.
        fragmentTransaction.replace(R.id.pager , listFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // As on the settings tab, the root view takes focus on every resume so its key listener
        // sees the back key; only ACTION_UP opens the quit dialog.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    message_dialog dialog = new message_dialog();
                    dialog.message_dialog(getActivity(),"Notice","Are you sure you want to quit?","exit");
                    // The interstitial is shown with the quit dialog for every user id except the
                    // one fixed id compared here.
                    if (!MainActivity.user_id_plus.trim().equals("100000000000000000000")) {
                        InterstitialManager.showInterstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID", 0);
                    }
                    return  true;
                }
                else return false;
            }
        } );
    }
}
