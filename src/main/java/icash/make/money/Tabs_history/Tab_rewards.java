/*
 * Shows the user's rewards history in a fragment tab with the total credit in its title.
 * onCreateView inflates the rewards layout, installs a static Handler whose messages go to
 * process, sets a plain title and calls get_users_data. The asynchronous GET's response handler
 * parses the data_user JSON array into five parallel lists. It then sums their credit values into
 * the title and binds the lists to the ListView with Adapter_history. The fragment and the
 * callback share the view, the title TextView and the lists.
 */
package icash.make.money.Tabs_history;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import icash.make.money.Adapters.Adapter_history;
import icash.make.money.MainActivity;
import icash.make.money.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_rewards extends Fragment {

    public Tab_rewards(){}

    // One Handler instance for use by other classes
    public static Handler handler;

    View view;
    Activity activity;

    TextView name_tab;

    /**
     * Parallel lists: index i of each gives url, name, data_time, credit and state of one entry,
     * the argument order of Adapter_history.
     */
    ArrayList<String> list_url = new ArrayList<>();
    ArrayList<String> list_name = new ArrayList<>();
    ArrayList<String> list_data = new ArrayList<>();
    ArrayList<String> list_credit = new ArrayList<>();
    ArrayList<String> list_state = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_history_rewards, container, false);
        activity = getActivity(); //Get activity for context
        // A new handler overwrites the static field on each onCreateView; other classes posting to
        // Tab_rewards.handler reach the latest view, and process receives msg.what.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                process(msg.what); //Process message
            }
        };

        name_tab = (TextView) view.findViewById(R.id.tab_name);
        name_tab.setText("Rewards History");
        // Needs activity, view and name_tab already assigned, because the request and its callback
        // read them.
        get_users_data();

        return view;
    }

    void process(int code)
    {
    }

    private void get_users_data()
    {
        AsyncHttpClient clientt = new AsyncHttpClient();
        clientt.addHeader("User-Agent", activity.getResources().getString(R.string.app_name));
        // Asks for type=rewards with the trimmed MainActivity.user_id_plus as id.
        clientt.get("http://history-server.example/icash/get_user_history.php?id=" + MainActivity.user_id_plus.trim() + "&type=rewards", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Each progress report clears all five lists, so parsing in onSuccess starts from
                // empty lists rather than adding to earlier rows.
                list_url.clear();
                list_name.clear();
                list_data.clear();
                list_credit.clear();
                list_state.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // called when the request succeeds
                try {
                    JSONObject  obj         = new JSONObject(new String(response));
                    JSONArray channels  = obj.getJSONArray("data_user");

                    for(int i = 0; i < channels.length(); i++)
                    {
                        JSONObject channel = channels.getJSONObject(i);
                        list_url.add(channel.getString("url"));
                        list_name.add(channel.getString("name"));
                        list_data.add(channel.getString("data_time"));
                        list_credit.add(channel.getString("credit"));
                        list_state.add(channel.getString("state"));
                    }

                } catch (JSONException e) {
                    // After a parse error the entries appended so far remain and are still
                    // totalled and displayed.
                    Log.d("user_data", e + "");
                }

                // Totals the credit strings parsed as integers. For credits "20", "30" and "50"
                // the sum is 100 and the title becomes "Rewards History (100 iPoints)"; an empty
                // array gives 0.
                int credits = 0;

                for (int i = 0; i < list_credit.size(); i++)
                    credits = credits + Integer.parseInt(list_credit.get(i));

                name_tab.setText("Rewards History (" + credits +  " iPoints)");

                // Found inside the inflated rewards layout, whose ListView id differs from the
                // other tabs'.
                ListView list = (ListView) view.findViewById(R.id.list_view_tab_rewards);
                Adapter_history my_adapter = new Adapter_history(activity,list_url,list_name,list_data,list_credit,list_state);
                list.setAdapter(my_adapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }
}
