package icash.make.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends Harness {

	@Test
	public void startSignsInRegistersAndShowsTheBalance() throws Exception {
		signIn();
		call("add_new_user.php", "id", id, "name", "Test User", "email", "x", "url", "", "data", "");
		call("add_new_user.php", "id", id, "money", "12", "upd", "update");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> MainActivity.money_action != null && "12".equals(MainActivity.money_action.getText().toString()));
		assertTrue(a.getActionBar().getTitle().toString().contains("iCash"));
		assertEquals(4, a.viewPager.getAdapter().getCount());
		String[] words = {"Offers", "Rewards", "Earn more", "Settings"};
		int[] buttons = {R.id.offerts_btn, R.id.rewards_btn, R.id.earn_mor_btn, R.id.settings_btn};
		for (int i = 0; i < 4; i++) {
			assertEquals(words[i], ((TextView) ((ViewGroup) a.findViewById(buttons[i])).getChildAt(0)).getText().toString());
		}
		assertTrue(call("get_user_money.php?id=" + id).contains("\"money\":\"12\""));
	}
}
