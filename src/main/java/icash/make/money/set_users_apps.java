/*
 * Sends an app status record to a backend. set_apps stores its arguments, trims bonus to its first
 * run of digits and starts an AsyncTask. On a background thread the task posts the values as a
 * UTF-8 form to a fixed URL, with MainActivity.user_id_plus as the id and the app name as
 * User-Agent. When the task ends, the static finish counter goes up by one.
 */
package icash.make.money;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class set_users_apps {

    String type,app_name,status,title,credit_type,url;
    String bonus;
    Activity activ;
    /**
     * Counts ended tasks across all instances, and nothing here resets it.
     */
    public static int finish = 0;
    public void set_apps(Activity activity,String type_,String bonus_,String app_name_, String status_,String title_, String credit_type_, String url_){
        activ = activity;
        type =type_;
        app_name =app_name_;
        status =status_;
        bonus = bonus_;
        title = title_;
        credit_type = credit_type_;
        url = url_;

        // "+25 points" becomes "25", and a bonus with no digits is sent unchanged. A null bonus
        // throws before any task starts.
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(bonus);
        if (m.find()) {
            bonus=m.group(0);
        }
        // The fields are assigned before execute because doInBackground reads them from this
        // instance.
        set_user_apps asyn = new set_user_apps();
        asyn.execute();
    }
    class set_user_apps extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
            // The id is read when the task runs, not when set_apps is called.
            nameValuePairs.add(new BasicNameValuePair("id", MainActivity.user_id_plus));
            nameValuePairs.add(new BasicNameValuePair("type", type));
            nameValuePairs.add(new BasicNameValuePair("bonus", bonus));
            nameValuePairs.add(new BasicNameValuePair("app_name", app_name));
            nameValuePairs.add(new BasicNameValuePair("status", status));
            nameValuePairs.add(new BasicNameValuePair("title", title));
            nameValuePairs.add(new BasicNameValuePair("credit_type", credit_type));
            nameValuePairs.add(new BasicNameValuePair("url", url));

            try {

        /* Create an Apache HttpClient */
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost("http://backend.example/icash/set_user_apps_status.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                httppost.addHeader("User-Agent", activ.getResources().getString(R.string.app_name));
        /* Create a Response Handler */
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // The response body that BasicResponseHandler returns is not used.
                httpclient.execute(httppost, responseHandler);
            } catch (Exception e) {

            }
            return null;
        }

        protected void onPostExecute(String file_url) {

            // Runs on the UI thread after doInBackground returns, whether or not the post went
            // through.
            finish += 1;

        }

    }
}
