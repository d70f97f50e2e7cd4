/*
 * Maps each pager position to a newly made page fragment; the count of four bounds the positions
 * the pager asks for.
 */
package icash.make.money.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import icash.make.money.Tabs.Tab_Earn_more;
import icash.make.money.Tabs.Tab_Rewards;
import icash.make.money.Tabs.Tab_Settings;
import icash.make.money.Tabs.Tab_offers;

// The pages of MainActivity, in the order of its bottom bar
public class Tab_Adapter extends FragmentPagerAdapter {

	public Tab_Adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// Position 3, and any other position outside 0 to 2, falls to the default and gets the
		// settings page.
		switch (index) {
		case 0:
			return new Tab_offers();
		case 1:
			return new Tab_Rewards();
		case 2:
			return new Tab_Earn_more();
		default:
			return new Tab_Settings();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
