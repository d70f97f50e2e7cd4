/*
 * Redeems the user's points for a reward whose details arrive through static fields of
 * Adapter_paypal. Tapping the redeem button with an email entered opens a confirmation dialog. A
 * message with what 1 reaching the static handler runs execute_pay, which checks the balance and
 * starts send_email. That task posts the request as a form in the background. On success it
 * deducts the points, records a pending history entry and closes the screen; on failure it shows
 * an error and stays open.
 */
package icash.make.money;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import icash.make.money.Adapters.Adapter_paypal;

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

public class Gifts_Activity extends Activity implements View.OnClickListener {

	/**
	 * Filled on the UI thread in onPreExecute and read on the worker thread in doInBackground, so
	 * each task run replaces both fields.
	 */
	List<NameValuePair> nameValue;
	HttpPost httppost_money;

	/**
	 * Static so code outside this activity can post to it; onCreate replaces it each time, so it
	 * points at the newest instance.
	 */
	public static Handler handler;
	EditText email_ent;
	LinearLayout radem_btn;
	ImageView image_pp;
	TextView descr, instr;
	public CustomProgressDialog dialogg;

	String activ_title = "Gifts";
	/**
	 * Starts true and is cleared only by a failed request; onPostExecute sets it back to true
	 * after reporting the failure, so the next attempt starts clean.
	 */
	boolean email_state = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setLogo(R.drawable.back);
		getActionBar()
				.setTitle(
						Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\"><strong><em>"
								+ activ_title + "</em></strong></span></h2>"));
		setContentView(R.layout.gifts_activity);
		email_ent = (EditText) findViewById(R.id.email_edit);
		radem_btn = (LinearLayout) findViewById(R.id.radem_btn);
		radem_btn.setOnClickListener(this);
		descr = (TextView) findViewById(R.id.descrip_txt);
		instr = (TextView) findViewById(R.id.instr_txt);
		instr.setText(Adapter_paypal.instructions_static);
		descr.setText("    " + Adapter_paypal.descriptions_static);

		image_pp = (ImageView) findViewById(R.id.image_ppp);
		ImageLoader img = new ImageLoader(Gifts_Activity.this);
		img.DisplayImage(Adapter_paypal.image_for_pay, image_pp);
		MainActivity.get_user_money(Gifts_Activity.this);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message's what code picks the action; only 1, which starts the payment, is
				// handled, and other codes are ignored.
				process(msg.what);

			}

		};

	}

	void process(int what) {
		switch (what) {
		case 1:
			execute_pay();
			break;

		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.radem_btn) {

			// An empty email shows the reward's instructions instead of asking for confirmation.
			if (email_ent.getText().toString().isEmpty()) {
				Toast.makeText(this, Adapter_paypal.instructions_static,
						Toast.LENGTH_LONG).show();
			} else {
				message_dialog dialog = new message_dialog();
				dialog.message_dialog(Gifts_Activity.this, "Notice",
						"Are you sure?", "pay");
			}
		}
	}

	private void execute_pay() {
		// A blank balance means there is no user data; otherwise the balance must reach the reward
		// price, so "600" against paid_sum 500 passes, while "400" shows the insufficient points
		// message.
		if (!MainActivity.user_money.trim().isEmpty()) {
			if (Integer.parseInt(MainActivity.user_money) >= Adapter_paypal.paid_sum) {
				// The styled dialog stays up while the request runs, and onPostExecute dismisses
				// it on either outcome.
				dialogg = new CustomProgressDialog(Gifts_Activity.this);
				dialogg.showProgressDialogStyle();
				send_email emm_s = new send_email();
				emm_s.execute();

			} else {
				Toast.makeText(
						this,
						"You don't have sufficient iPoints. Please complete more offers",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "No user data!!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menu_credit__history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	class send_email extends AsyncTask<String, String, String> 
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Seven form fields describe the request: user id, name, balance and email, plus the
			// reward type, its dollar cost and its price, for example "500 iPoints".
			nameValue = new ArrayList<NameValuePair>(7);
			nameValue.add(new BasicNameValuePair("icashid",MainActivity.user_id_plus));
			nameValue.add(new BasicNameValuePair("name", MainActivity.personName));
			nameValue.add(new BasicNameValuePair("balance", MainActivity.user_money+" iPoints"));
			nameValue.add(new BasicNameValuePair("email", email_ent.getText().toString()));
			nameValue.add(new BasicNameValuePair("card", Adapter_paypal.type_request));
			nameValue.add(new BasicNameValuePair("cost","$"+ Adapter_paypal.cost_off));
			nameValue.add(new BasicNameValuePair("price", Integer.toString(Adapter_paypal.paid_sum)+" iPoints"));
			httppost_money = new HttpPost("http://server.example/icash/send_email/send_email.php");
		}

		@Override
		protected String doInBackground(String... args) 
		{
			try 
			{
				
				HttpClient httpclient = new DefaultHttpClient();
				httppost_money.setEntity(new UrlEncodedFormEntity(nameValue));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				httppost_money.addHeader("User-Agent",getResources().getString(R.string.app_name));
				httpclient.execute(httppost_money, responseHandler);

			} catch (Exception | ExceptionInInitializerError e) 
			{
				// Any failure, including throwables that are not Exceptions, only clears
				// email_state; the returned value is always null and onPostExecute does not use
				// it.
				email_state = false;

			} catch (Throwable e) {
				email_state = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) 
		{
			
			if(email_state)
			{
				set_user_money us_m=new set_user_money();
				// The price is passed negated, so a 500-point reward sends "-500" to deduct it.
				us_m.set_user_money(Gifts_Activity.this,Integer.toString(-Adapter_paypal.paid_sum));
				
				Toast.makeText(Gifts_Activity.this,"Your request will be processed within 48 hours", Toast.LENGTH_LONG).show();
				set_user_history histor=new set_user_history();
				// The history entry is stored as Pending under rewards, with the reward's type,
				// price and image.
				histor.set_history(Gifts_Activity.this, Adapter_paypal.type_request,Integer.toString(Adapter_paypal.paid_sum), "Pending", "rewards",Adapter_paypal.image_for_pay);
				Gifts_Activity.this.finish();
				// finish() does not end the activity at once, so dismissing the dialog afterwards
				// still runs.
				dialogg.dismissDialogStyle();
			}
			else
			{
				dialogg.dismissDialogStyle();
					Toast.makeText(Gifts_Activity.this,"Error...email not send",Toast.LENGTH_LONG).show();
			email_state=true;
			}

			
			

		}

	}
}
