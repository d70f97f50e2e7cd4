/*
 * Shows a fixed FAQ page: onCreate sets an HTML-styled action bar title and fills one TextView
 * with hard-coded HTML questions and answers. The only interaction is the action bar home button,
 * which closes the screen. The options menu reuses the Credit History menu resource.
 */
package icash.make.money;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class FAQ extends Activity 
{
	TextView faq;
	/**
	 * Inserted into the title markup in onCreate; changing it changes only the heading text.
	 */
	String activ_title="FAQ";
   @Override
	    protected void onCreate(Bundle savedInstanceState) 
		{
	        super.onCreate(savedInstanceState);
	        // Enabling home with the back drawable as logo makes the logo tappable, which delivers
	        // android.R.id.home to onOptionsItemSelected.
	        getActionBar().setHomeButtonEnabled(true);
	        getActionBar().setLogo(R.drawable.back);
	        getActionBar().setTitle(Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\"><strong><em>"+activ_title+"</em></strong></span></h2>"));
			// setContentView must run before findViewById, since the TextView only exists once the
			// layout is inflated.
			setContentView(R.layout.activity_faq);		
			faq=(TextView)findViewById(R.id.faq_txt);
			// Html.fromHtml renders the markup into styled text: br tags give the line breaks,
			// strong makes the questions bold, and entities such as &nbsp; and &rsquo; become
			// single characters. The \n characters only keep the source readable and add no breaks
			// of their own, so any edit must keep the text valid HTML inside a Java string
			// literal.
			faq.setText(Html.fromHtml("<p>Q:<strong> Why should I use iCash?</strong><br />\n" + 
					"&nbsp;<br />\n" + 
					"A: You can use it in order to earn credits by using free apps from our sponsors and turn earned credits to cash in PayPal or any other cash provider you want. You will be able to earn real money and/or make social media activity absolutely free without spending your own money. But please remember that in order for us to be able to pay you need to complete different offers and try sponsor&rsquo;s apps.<br />\n" + 
					"&nbsp;<br />\n" + 
					"Q: <strong>Who can use iCash?</strong><br />\n" + 
					"&nbsp;<br />\n" + 
					"A: You can use iCash app if your device follow necessary requirements: Android 2.3 and higher, verified Facebook or Google account and you&rsquo;re 12+ years old.<br />\n" + 
					"&nbsp;<br />\n" + 
					"&nbsp;<br />\n" + 
					"Q: <strong>Can I earn Credits on more than one device using the same Google sign-in?</strong><br />\n" + 
					"&nbsp;<br />\n" + 
					"A: Yes. Also note that the \u0421redits you earn are associated with each your Google account, not your device.<br />\n" + 
					"&nbsp;&nbsp;<br />\n" + 
					"Q: <strong>I have completed an offer but my account did not get credit for it.</strong><br />\n" + 
					"&nbsp;<br />\n" + 
					"A: In order to get credits for completed offers you need to download, install and open the advertised app. If you did everything correctly and did not receive your credits, our support team will help you to solve your situation as soon as possible. Please be sure to follow all rules in order to get your credits in time:<br />\n" + 
					"Always select the app from the list of iCash sponsors before you download one.<br />\n" + 
					"Always use the app after download. Just download is not enough.<br />\n" + 
					"You have the right to get credits only for the first download of the app. So be sure you download it for the first time. If you delete and re-install the same app again your account will not get credited again.<br />\n" + 
					"Credits cannot come to you in a minute after your download. Sometimes you have to use it in order to get to the next level and to get access to your credits. Every app has its own rules according to the accrued credits. The user must read the description of the app carefully before the download. And we highly recommend to use the apps you download.<br />\n" + 
					"Q: <strong>How to get more credits by sharing apps on social media?</strong><br />\n" + 
					"&nbsp;<br />\n" + 
					"A: You can get credits by sharing our app through the social networks. To get your credits you have to ask your friends to download the app and to use your Invitation Code in the &laquo;Settings&raquo;. This will bring you and your friend more credits and benefits.</p>\n" + 
					"\n" + 
					"<p>&nbsp;<br />\n" + 
					"Q: <strong>How to transfer my app with all credits to the new device?</strong><br />\n" + 
					"&nbsp;<br />\n" + 
					"A: The process is very simple. You only have to sign in to your account from the new device.<br />\n" + 
					"&nbsp;<br />\n" + 
					"Q: <strong>How often can I download new apps?</strong><br />\n" + 
					"&nbsp;<br />\n" + 
					"A: We always provide our users with large amount of apps, but we are not responsible for their appearance as it is the responsibility of the sponsors.&nbsp;" +
					"</p>\n"));
					
	    }
   
   @Override
	public boolean onPrepareOptionsMenu(Menu menu) 
   {	
	    // Returns the superclass result unchanged, so the menu shows exactly as inflated.
	    return super.onPrepareOptionsMenu(menu);
   }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_credit__history, menu);
			return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
		{
			// Only home is handled here; every other item falls through to the superclass.
			switch (item.getItemId()) 
			{
			case android.R.id.home:
				// finish() closes the FAQ and returns to the activity below it on the back stack.
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		}

    
   


	 

	
}
