/*
 * Shows a three-page history screen where a row of tab views and a ViewPager stay in step: tapping
 * a tab moves the pager, and each page change repaints the tab highlights. Pages come from
 * Tab_History_Adapter. The tabs keep no state of their own, so the pager's current position is the
 * only record of which tab is selected. The action bar's home button closes the activity.
 */
package icash.make.money;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import icash.make.money.Adapters.Tab_History_Adapter;

public class Credit_History extends FragmentActivity implements View.OnClickListener
{
	  private Tab_History_Adapter mAdapter;
	  public ViewPager viewPager;	 
	  private ActionBar actionBar;	
	  /**
	   * Tab order is fixed by onClick and onPageSelected together: all is page 0, rewards page 1,
	   * offers page 2, so a new tab needs a case in both.
	   */
	  LinearLayout tab_all,tab_offerts,tab_rewards;
	  String activ_title="Credit History";
      @Override
      protected void onCreate(Bundle savedInstanceState) 
      {
    	  super.onCreate(savedInstanceState);
    	  getActionBar().setHomeButtonEnabled(true);
          getActionBar().setLogo(R.drawable.back);
          // Html.fromHtml turns the markup into styled text, so activ_title shows as a bold italic
          // heading.
          getActionBar().setTitle(Html.fromHtml("<h2><span style=\"font-family:comic sans ms,cursive;\"><strong><em>"+activ_title+"</em></strong></span></h2>"));
  		setContentView(R.layout.activity_credit__history);
  	
		tab_all=(LinearLayout)findViewById(R.id.all_tab);
		tab_rewards=(LinearLayout)findViewById(R.id.rewards_tab);		
		tab_offerts=(LinearLayout)findViewById(R.id.offers_tab);	
	
		
		// Highlight the first tab up front to match the pager's starting page 0, because the
		// listener below is attached later and only reports later page changes.
		tab_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.hystory_buttons_style));
	
		// Resource id 0 clears the background, leaving the tab unhighlighted.
		tab_rewards.setBackgroundResource(0);	
		tab_offerts.setBackgroundResource(0);	
		
		tab_all.setOnClickListener(this);
		tab_rewards.setOnClickListener(this);	
		tab_offerts.setOnClickListener(this);
			
	
	  viewPager = (ViewPager) findViewById(R.id.pager_history);
	  actionBar = getActionBar();
	  mAdapter = new Tab_History_Adapter(getSupportFragmentManager()); 
	  viewPager.setAdapter(mAdapter);
	  actionBar.setHomeButtonEnabled(true);  
	  actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	  
	 
	  viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
	  {		  
			@Override
			public void onPageScrollStateChanged(int state) 
			{				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{										
			}
			@Override
			public void onPageSelected(int position)
			{				
				if(position==0)
				{
					tab_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.hystory_buttons_style));
					tab_rewards.setBackgroundResource(0);	
					tab_offerts.setBackgroundResource(0);					
				}
				if(position==1)
				{
					tab_all.setBackgroundResource(0);	
					tab_rewards.setBackgroundDrawable(getResources().getDrawable(R.drawable.hystory_buttons_style));					
					tab_offerts.setBackgroundResource(0);
				}
				if(position==2)
				{
					tab_all.setBackgroundResource(0);
					tab_rewards.setBackgroundResource(0);
					tab_offerts.setBackgroundDrawable(getResources().getDrawable(R.drawable.hystory_buttons_style));
				}
				
			}
		});
	  
      }


@Override
public void onClick(View v)
{
	// Each tab id maps to its page; when the page changes, setCurrentItem leads to onPageSelected,
	// which moves the highlight, so the tabs are not repainted here.
	if(v.getId()==R.id.all_tab)
	{
		viewPager.setCurrentItem(0);
	}
	if(v.getId()==R.id.rewards_tab)
	{
		viewPager.setCurrentItem(1);		
	}
	if(v.getId()==R.id.offers_tab)
	{
		viewPager.setCurrentItem(2);
	}	
}

      @Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{	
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
			switch (item.getItemId())
			{
			// The home button, enabled in onCreate with the back logo, closes this screen.
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		}

	
	
	
	
	
}
