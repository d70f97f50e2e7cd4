/*
 * Supplies the three history pages, making a new fragment each time the pager asks for a position.
 */
package icash.make.money.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import icash.make.money.Tabs_history.Tab_all;
import icash.make.money.Tabs_history.Tab_offers;
import icash.make.money.Tabs_history.Tab_rewards;

// The pages of Credit_History, in the order of its tabs
public class Tab_History_Adapter extends FragmentPagerAdapter {

	public Tab_History_Adapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// Position 2, like any other position outside 0 and 1, gets the offers history page
		// through the default.
		switch (index) {
		case 0:
			return new Tab_all();
		case 1:
			return new Tab_rewards();
		default:
			return new Tab_offers();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
