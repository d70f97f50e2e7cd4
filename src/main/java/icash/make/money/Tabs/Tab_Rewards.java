/*
 * Builds one list of reward offers from several remote JSON catalogues, fetched one at a time.
 * set_adapters and get_offerts call each other, with index walking the four source lists in step.
 * Each catalogue adds a header row and then one row per offer to seven parallel lists, and after
 * the last catalogue the lists go to a single adapter. A progress dialog stays up for the whole
 * chain. The back key asks whether to quit and may show an interstitial ad.
 */
package icash.make.money.Tabs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import icash.make.money.Adapters.Adapter_paypal;
import icash.make.money.CustomProgressDialog;
import icash.make.money.MainActivity;
import icash.make.money.R;
import icash.make.money.message_dialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_Rewards extends Fragment implements View.OnClickListener{
	
	View view;
	ListView list;
	Activity activity;
	public static Handler handler;
	CustomProgressDialog dialog;
	RelativeLayout paypal_1;
	/**
	 * Position of the catalogue being fetched. The same value picks the URL, JSON key, group title
	 * and prompt, so these four lists must stay the same length and order.
	 */
	int index = 0;
	ArrayList<String> list_data_link = new ArrayList<String>();
	ArrayList<String> list_company_name = new ArrayList<String>();
	ArrayList<String> list_items_name = new ArrayList<String>();
	ArrayList<String> list_users_mesage = new ArrayList<String>();
	
	/**
	 * These seven lists are parallel, one entry per displayed row, and the adapter reads them by
	 * position; every add must go to all seven.
	 */
	ArrayList<String> list_category_msg = new ArrayList<String>();
	ArrayList<String> list_title = new ArrayList<String>();
	ArrayList<String> list_price = new ArrayList<String>();
	ArrayList<String> list_image = new ArrayList<String>();
	ArrayList<String> list_group_name = new ArrayList<String>();
	ArrayList<String> list_instructions = new ArrayList<String>();
	ArrayList<String> list_descriptions = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.rewards_test, container, false);
		activity = getActivity();
		
		handler = new Handler() 
		{  
      	    public void handleMessage(Message msg) 
      	    {
      	      process(msg.what);
      	    }
      	};   
      	
      	// the pager makes the view again when the page comes back: load from the start
      	index = 0;
      	// Each source list is cleared before it is filled, so a recreated view still has exactly
      	// five entries in each and no duplicates.
      	list_data_link.clear();list_company_name.clear();list_items_name.clear();list_users_mesage.clear();
      	list_data_link.add("http://icash-server.example/icash/paypal.json");
      	list_data_link.add("http://icash-server.example/icash/payza.json");
      	list_data_link.add("http://icash-server.example/icash/qiwi.json");
      	list_data_link.add("http://icash-server.example/icash/webmoney.json");
      	list_data_link.add("http://icash-server.example/icash/giftcards.json");
      	
      	list_company_name.add("paypal");
      	list_company_name.add("payza");
      	list_company_name.add("qiwi");
      	list_company_name.add("webmoney");
      	list_company_name.add("giftcards");
      	
      	list_items_name.add("Paypal Cash Rewards");
      	list_items_name.add("Payza Cash Rewards");
      	list_items_name.add("QiWi Cash Rewards");
      	list_items_name.add("WebMoney Cash Rewards");
      	list_items_name.add("Gift Cards Rewards");
      	
      	list_users_mesage.add("Enter your PayPal email");
      	list_users_mesage.add("Enter your Payza email");
      	list_users_mesage.add("Enter your QiWi number");
      	list_users_mesage.add("Enter your Z wallet number");
      	list_users_mesage.add("Enter your email");
		
		// Clearing the rows avoids doubling the earlier view's offers, since the fields outlive
		// the view.
		list_image.clear();list_price.clear();
		list_title.clear();list_group_name.clear();
		list_instructions.clear();list_descriptions.clear();
		list_category_msg.clear();
		
		// Shown before the first request and dismissed by set_adapters once index passes the last
		// catalogue.
		dialog = new CustomProgressDialog(activity);
		dialog.showProgressDialogStyle();
		
		set_adapters();
		
		return view;
	}
	
	void process(int i)
	{
	}
	
	// loads the offer lists one after another, then shows them all in one list
	private void set_adapters(){
		// Each call either fetches the catalogue at index or, once all five are done (index 5),
		// builds the adapter. Each response raises index and calls back here, so the requests run
		// in order, not together.
		if(index < list_data_link.size()){
			get_offerts(list_data_link.get(index).trim(), list_company_name.get(index).trim());
		}else{
			list = (ListView) view.findViewById(R.id.paypal_listview);
			Adapter_paypal my_adapter = new Adapter_paypal(activity, list_image, list_title, list_price, list_group_name, 
					list_category_msg, list_instructions, list_descriptions);
			list.setAdapter(my_adapter);
			dialog.dismissDialogStyle();
		}
	}

	/**
	 * Fetches one catalogue and appends its rows. Its array sits under a key equal to the company
	 * name, so the catalogue at index 1 is read from json.getJSONArray("payza").
	 */
	public void get_offerts(final String link, final String company)
	{
		 final AsyncHttpClient clientt = new AsyncHttpClient();
		 clientt.get(link, new AsyncHttpResponseHandler() 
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
	        		    JSONObject json = new JSONObject(new String(response));
	        		    // If the key is missing, the exception comes before the header row is
	        		    // added, so that catalogue adds no rows at all.
	        		    JSONArray channels = json.getJSONArray(company);
	        		    
	        		    // group header row
	        		    list_group_name.add(list_items_name.get(index).trim());
     		        	list_category_msg.add(list_users_mesage.get(index).trim());
     		        	// A header row holds "null" in the five offer columns, and the adapter
     		        	// gets these strings as they are.
     		        	list_title.add("null");
     		        	list_price.add("null");
     		        	list_image.add("null");
     		        	list_instructions.add("null");
     		        	list_descriptions.add("null");
	        		    	// Offer rows are the reverse of the header, with "null" in the group
	        		    	// and prompt columns. A catalogue with 3 offers adds 4 rows.
	        		    	for (int i = 0; i < channels.length(); i++) 
	        		    	{
	            		        JSONObject data = channels.getJSONObject(i);
	            		        list_group_name.add("null");
	            		        list_category_msg.add("null");
	            		        list_title.add(data.getString("name"));
	            		        list_price.add(data.getString("price"));
	            		        list_image.add(data.getString("icon"));
	            		        list_instructions.add(data.getString("instructions"));
	            		        list_descriptions.add(data.getString("description"));
	            		         
	        		    	}
	        		} 
	        		catch (JSONException e) 
	        		{
	        		}
	        		// Advanced after the try block whether or not parsing worked, so one bad
	        		// catalogue does not stop the chain.
	        		index++;
	        		set_adapters();
	        	}
	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) 
	            { 
	            	// The dialog is dismissed here and again when set_adapters reaches the end of
	            	// the list.
	            	dialog.dismissDialogStyle();
	            	// a catalogue that fails to load is passed over; the others still show
	            	index++;
	            	set_adapters();
	            }
	     });
		 
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.paypal_7)
		{
		}
		
	}

	@Override
	public void onResume() 
	{
	    // Takes focus on each resume so this tab's view gets the back key.
	    super.onResume();
	    getView().setFocusableInTouchMode(true);
	    getView().requestFocus();
	    getView().setOnKeyListener( new View.OnKeyListener()
	    {
	        @Override
	        public boolean onKey( View v, int keyCode, KeyEvent event )
	        {
	            // Only ACTION_UP opens the quit dialog; returning true consumes the back key, and
	            // other keys return false and pass on.
	            if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK ) )
	            {
	            	message_dialog dialog = new message_dialog();
	            	dialog.message_dialog(getActivity(), "Notice", "Are you sure you want to quit?", "exit");
	            	// Shown for any user whose trimmed id is not this fixed value.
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
