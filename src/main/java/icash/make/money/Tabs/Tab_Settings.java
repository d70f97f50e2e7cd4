/*
 * Shows the signed-in user's profile and own invitation code, routes taps on its rows to credit
 * history, the FAQ and a support e-mail, and lets the user redeem a friend's invitation code.
 * Profile values come from static fields on MainActivity, which this fragment only reads.
 * Redeeming runs in two steps: verify_code asks the server about the code, and only a success
 * value of 0 starts set_user_bonus, which posts the bonus and then refreshes the balance and
 * history. The progress dialog opened in onClick is closed by whichever branch ends that chain.
 * onResume installs a back-key handler that asks before quitting.
 */
package icash.make.money.Tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import icash.make.money.Credit_History;
import icash.make.money.CustomProgressDialog;
import icash.make.money.FAQ;
import icash.make.money.ImageLoader;
import icash.make.money.MainActivity;
import icash.make.money.R;
import icash.make.money.alert_dialog;
import icash.make.money.message_dialog;
import icash.make.money.set_user_history;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_Settings extends Fragment implements View.OnClickListener{

    View view;
    Activity activity;
    /**
     * Public and static, so it is reachable without an instance; it is reassigned on every
     * onCreateView, and its messages go to process, whose body is empty.
     */
    public static Handler handler;

    TextView user_name,user_email;
    ImageView user_img ;
    LinearLayout credit_h,faq,support,terms;
    Button code;
    EditText code_edit;
    TextView invoc_code;
    /**
     * Created in onClick just before verify_code runs; the verify callbacks and set_user_bonus all
     * dismiss it, so they rely on it having been set first.
     */
    public CustomProgressDialog dialogg;
    alert_dialog alert ;
    TextView  referal;

    /**
     * Holds the trimmed code read in onClick; verify_code sends it, and set_user_bonus reuses it
     * in its POST body and history entry, so it must stay unchanged between those steps.
     */
    String friend_code ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.tab_settings, container, false);
        activity = getActivity();
        alert = new alert_dialog();
        handler =  new Handler() {
            @Override
            public void handleMessage(Message msg) {
                process(msg.what);
            }
        };

        user_img=(ImageView) view.findViewById(R.id.user_img);

        user_name=(TextView) view.findViewById(R.id.user_name_txt);
        user_email=(TextView) view.findViewById(R.id.user_email_txt);
        invoc_code=(TextView) view.findViewById(R.id.invoc_code_txt);
        // Shows the user's own invitation code; onClick compares the entered code against this
        // text.
        invoc_code.setText(MainActivity.invit_code);

        referal=(TextView) view.findViewById(R.id.referal_txt);

        // Name, e-mail, referral count and photo are filled only when a person name is known;
        // otherwise the layout's own text stays.
        if(!MainActivity.personName.isEmpty())
        {
            referal.setText(MainActivity.referals_user);
            user_name.setText(MainActivity.personName);
            user_email.setText(MainActivity.user_email_plus);
            ImageLoader imageLoader=new ImageLoader(activity);
            imageLoader.DisplayImage(MainActivity.personPhoto,user_img);
        }

        credit_h=(LinearLayout) view.findViewById(R.id.cred_history);
        faq=(LinearLayout) view.findViewById(R.id.faq);
        support=(LinearLayout) view.findViewById(R.id.support);
        terms=(LinearLayout) view.findViewById(R.id.terms_cond);

        credit_h.setOnClickListener(this);
        faq.setOnClickListener(this);
        support.setOnClickListener(this);
        terms.setOnClickListener(this);

        code=(Button) view.findViewById(R.id.code_btn);
        code_edit=(EditText) view.findViewById(R.id.edit_text);

        code.setOnClickListener(this);

        // Clears the field on the first touch only while it still holds the prompt text, so a
        // typed code is kept; returning false lets the EditText still handle the touch for focus
        // and cursor.
        code_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if(code_edit.getText().toString().equals("Friend's Invitation Code"))
                    {
                        code_edit.setText("");
                    }
                }
                return false;
            }
        });

        return  view;
    }
    void process(int i) {
    }

    @Override
    public void onClick(View v)
    {

        // Both tests are true only for an empty id, so every action on this tab is refused until a
        // user id exists.
        if(MainActivity.user_id_plus.isEmpty() && MainActivity.user_id_plus.equals(""))
        {
            Toast.makeText(activity,"You need to register",Toast.LENGTH_LONG).show();
        }
        else
        {
            if(v.getId()==R.id.code_btn)
            {

                friend_code = code_edit.getText().toString().trim();
                // A user cannot redeem their own code: when the entered text equals the shown own
                // code, the alert replaces the server call and no progress dialog opens.
                if(!friend_code.trim().equals(invoc_code.getText().toString().trim()))
                {
                    // The dialog must exist before verify_code, because each of its outcomes
                    // dismisses it.
                    dialogg = new CustomProgressDialog(activity);
                    dialogg.showProgressDialogStyle();
                    verify_code();
                }
                else
                {
                    alert.alert_dialog_show(activity,"Notice","Code is not valable!!!");
                }
            }
            if(v.getId()==R.id.cred_history)
            {
                Intent myIntent = new Intent(activity, Credit_History.class);
                activity.startActivity(myIntent);
            }
            if(v.getId()==R.id.faq) {
                Intent myIntent = new Intent(activity, FAQ.class);
                activity.startActivity(myIntent);
            }
            if(v.getId()==R.id.support)
            {
                sendEmail("support@rewards-host.example","iCash Support");
            }
            if(v.getId()==R.id.terms_cond)
            {
            }
        }

    }

    /**
     * Builds an ACTION_SEND intent with the e-mail MIME type so the chooser offers mail apps,
     * pre-filled with one recipient, the subject and an empty body; if no activity can handle it,
     * the exception is swallowed and nothing is shown.
     */
    protected void sendEmail(String to,String subject) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT   , "");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {

        }
    }

    // Verifies the friend's invitation code
    public void verify_code()
    {
        // Sends the trimmed user id and the URL-encoded code as a GET query; the reply is JSON
        // whose success field decides the outcome.
        AsyncHttpClient clientt = new AsyncHttpClient();
        clientt.addHeader("User-Agent",activity.getResources().getString(R.string.app_name));
        clientt.get("http://api.rewards-host.example/icash/verify_bonus.php?id="+MainActivity.user_id_plus.trim()+ "&inv_code="+Uri.encode(friend_code.trim()), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                String succes="0";
                try
                {
                    // A body that is not JSON, or has no success field, lands in the catch, which
                    // closes the dialog and reports a connection error.
                    JSONObject obj = new JSONObject(new String(response));
                    succes = obj.getString("success") ;
                } catch (JSONException e) {
                    // an answer that can't be read is no verification
                    dialogg.dismissDialogStyle();
                    alert.alert_dialog_show(activity,"Notice","Connection error!!!");
                    return;
                }
                // A success value of 0 means the code may be redeemed; the dialog stays open here
                // because set_user_bonus dismisses it when its POST finishes. Values 1 and 2 close
                // it with their own message.
                if(Integer.parseInt(succes.trim()) == 0)
                {
                    set_user_bonus bon= new set_user_bonus();
                    bon.execute();
                }
                if(Integer.parseInt(succes.trim()) == 1)
                {
                    dialogg.dismissDialogStyle();
                    alert.alert_dialog_show(activity,"Notice","Code not exist!!!");
                }
                if(Integer.parseInt(succes.trim()) == 2)
                {
                    dialogg.dismissDialogStyle();
                    alert.alert_dialog_show(activity,"Notice","Code is used!!!");
                }
            }
            @Override
            public void onFailure (int statusCode, Header[] headers, byte[] errorResponse,Throwable e)
            {
                // On a network or HTTP failure the user sees a connection error and the dialog is
                // closed.
                alert.alert_dialog_show(activity,"Notice","Connection error!!!");
                dialogg.dismissDialogStyle();
            }
        });
    }

    // Posts the invitation code bonus for the current user
    class set_user_bonus  extends AsyncTask<String, String, String>  {
        /**
         * Starts true and is cleared only when the POST throws; onPostExecute reads it after
         * doInBackground has finished.
         */
        boolean bonus_state = true;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {

            // The POST sends the same id and code that verify_code sent, as a form-encoded body.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("id", MainActivity.user_id_plus));
            nameValuePairs.add(new BasicNameValuePair("inv_code",friend_code));
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://api.rewards-host.example/icash/set_users_bonus.php");
                httppost.addHeader("User-Agent",activity.getResources().getString(R.string.app_name));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // The response body is discarded; BasicResponseHandler throws for status codes of
                // 300 and above, so only a thrown exception marks the request as failed.
                httpclient.execute(httppost, responseHandler);

            } catch (Exception ex) {
                Log.d("erorr",""+ex);
                bonus_state = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            // Dismissed first so the dialog closes in both the failure and the success outcome.
            dialogg.dismissDialogStyle();
            if(!bonus_state)
            {
                alert.alert_dialog_show(activity,"Notice","Connection error!!!");
                return;
            }
            // On success the user is told of 5 points, the shared balance is refreshed, and a
            // 5-point history row is stored with the code in brackets, e.g. code AB12 gives
            // "Invitation Code Bonus, [AB12]".
            alert.alert_dialog_show(activity,"Notice","You have 5 iPoints!!!");

            MainActivity.get_user_money(activity);

            set_user_history histor = new set_user_history();
            histor.set_history(activity,"Invitation Code Bonus, [" +friend_code+"]","5","Completed","offers","http://api.rewards-host.example/icash/icons/invit_code.png");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus on every resume so its key listener receives the back key;
        // only ACTION_UP is handled, so one press opens one dialog, while the down event returns
        // false.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    message_dialog dialog = new message_dialog();
                    dialog.message_dialog(getActivity(),"Notice","Are you sure you want to quit?","exit");
                    // The interstitial is shown together with the quit dialog for every user id
                    // except the one fixed id compared here.
                    if (!MainActivity.user_id_plus.trim().equals("100000000000000000000"))
                    {
                        InterstitialManager.showInterstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID", 0);
                    }
                    return true;
                }
                else
                {
                    return false;
                }
            }
        } );
    }
}
