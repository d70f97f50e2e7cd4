/*
 * Drives MainActivity through sign-in and registration, the shown balance, the four pages and
 * their bottom bar, the step-by-step count of the balance, crediting of pending sponsor offers,
 * what an unsigned user may tap, and quitting by the back key, all against the backend that
 * Harness starts.
 */
package icash.make.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends Harness {

	@Test
	public void startSignsInRegistersAndShowsTheBalance() throws Exception {
		signIn();
		start();
		// A newly signed-in account that was never registered starts with 0 on the backend and on
		// screen.
		assertEquals("0", MainActivity.money_action.getText().toString());
		assertTrue(main.getActionBar().getTitle().toString().contains("iCash"));
		assertEquals(4, main.viewPager.getAdapter().getCount());
		String[] words = {"Offers", "Rewards", "Earn more", "Settings"};
		int[] buttons = {R.id.offerts_btn, R.id.rewards_btn, R.id.earn_mor_btn, R.id.settings_btn};
		for (int i = 0; i < 4; i++) {
			// The label of each bottom-bar button is the first child of its layout, in the pager's
			// page order.
			assertEquals(words[i], ((TextView) ((ViewGroup) main.findViewById(buttons[i])).getChildAt(0)).getText().toString());
		}
		// The device id set in Harness.reset is read from the telephony service into this static
		// field.
		assertEquals("356938035643809", MainActivity.user_device_id);
		assertEquals(0, balance());
		// Registration gives the account an invite code beside its money.
		assertTrue(call("get_user_money.php?id=" + id).contains("\"inv_code\""));
	}

	@Test
	public void startSignsInOnAPhoneWithoutADeviceId() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		signIn();
		start();
		assertEquals("", MainActivity.user_device_id);
		assertEquals("0", MainActivity.money_action.getText().toString());
	}

	@Test
	public void buttonOrSwipeChangesThePageHighlightsItsButtonAndSetsTheTitle() throws Exception {
		// Without signIn, id is null and start does not wait for a balance.
		start();
		main.findViewById(R.id.rewards_btn).performClick();
		until(() -> main.viewPager.getCurrentItem() == 1);
		assertTrue(main.getActionBar().getTitle().toString().contains("Rewards"));
		// The current page's button is marked by having a background; the others have none.
		assertTrue(main.findViewById(R.id.rewards_btn).getBackground() != null);
		assertNull(main.findViewById(R.id.offerts_btn).getBackground());
		main.viewPager.setCurrentItem(3);  // what a swipe ends in
		until(() -> main.getActionBar().getTitle().toString().contains("Settings"));
		assertTrue(main.findViewById(R.id.settings_btn).getBackground() != null);
		assertNull(main.findViewById(R.id.rewards_btn).getBackground());
	}

	@Test
	public void balanceCountsUpAndDownOneByOneToTheBackendsValue() throws Exception {
		signIn();
		register(20);
		start();
		settle();  // the start's second balance fetch would run a count of its own
		List<String> shown = new ArrayList<>();
		// With upd set to update, the posted money is added to the balance: 20 plus 3 gives 23,
		// then 23 minus 2 gives 21.
		call("add_new_user.php", "id", id, "money", "3", "upd", "update");
		MainActivity.get_user_money(main);
		until(() -> record(shown).equals("23"));
		assertEquals("[20, 21, 22, 23]", shown.toString());
		shown.clear();
		call("add_new_user.php", "id", id, "money", "-2", "upd", "update");
		MainActivity.get_user_money(main);
		until(() -> record(shown).equals("21"));
		assertEquals("[23, 22, 21]", shown.toString());
		// A count of a few steps keeps the timer at its starting 80.
		assertEquals(80, MainActivity.timer);
		call("add_new_user.php", "id", id, "money", "200", "upd", "update");
		MainActivity.get_user_money(main);
		until(() -> record(shown).equals("221"));
		assertEquals(5, MainActivity.timer);  // a long way counts faster
	}

	/**
	 * Adds the shown value only when it differs from the last one, so repeated polls of one value
	 * count once: polls of 20, 20, 21 record [20, 21].
	 */
	private static String record(List<String> shown) {
		String now = MainActivity.money_action.getText().toString();
		if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(now)) shown.add(now);
		return now;
	}

	@Test
	public void pendingOffersAreCreditedOnceTheirAppIsInstalled() throws Exception {
		signIn();
		register(0);
		// Two pending offers, of which only the word puzzle's app is installed.
		offer("com.sponsor.wordpuzzle", "Word Puzzle", "25", "pending");
		offer("com.sponsor.runtracker", "Run Tracker", "30", "pending");
		install("com.sponsor.wordpuzzle");
		MainActivity.user_id_plus = id;  // left by an earlier session: resume and sign-in both ask for the pending offers
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		until(() -> call("get_user_apps.php?id=" + id + "&state=paided").contains("wordpuzzle") && MainActivity.money.equals("25"));
		// Both resume and sign-in ask for the pending offers, so the settle gives a second
		// crediting room to show; the counts below must still be one.
		settle();
		assertEquals(25, balance());
		assertEquals(1, lines("Word Puzzle"));
		assertTrue(history("offers").contains("\"name\":\"Word Puzzle\""));
		assertTrue(call("get_user_apps.php?id=" + id + "&state=pending").contains("runtracker"));
		// The uninstalled offer stays pending and writes no history.
		assertFalse(history("all").contains("Run Tracker"));
		install("com.sponsor.runtracker");
		// Pausing and resuming asks for the pending offers again, now finding the second app
		// installed: 25 plus 30 gives 55.
		c.pause().resume();
		until(() -> MainActivity.money.equals("55"));
		assertEquals("{\"data_user\":[]}", call("get_user_apps.php?id=" + id + "&state=pending"));
		assertTrue(history("offers").contains("\"name\":\"Run Tracker\",\"data_time\""));
	}

	@Test
	public void withoutSignInOffersSharesAndSettingsAskToRegister() throws Exception {
		start();
		assertEquals("", MainActivity.user_id_plus);
		// Each pair is a bottom-bar button and a tile on its page that needs a signed-in account.
		for (int[] entry : new int[][] {{R.id.offerts_btn, R.id.linear_1}, {R.id.earn_mor_btn, R.id.facebook_share},
				{R.id.settings_btn, R.id.cred_history}}) {
			ShadowToast.reset();
			page(entry[0], entry[1]).performClick();
			assertEquals("You need to register", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backKeyOnAPageAsksBeforeQuitting() throws Exception {
		signIn();
		start();
		// A full key press, down then up, reaches the back handling.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Are you sure you want to quit?", notice());
		// The question alone does not finish the activity; only its yes button does.
		assertFalse(main.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(main.isFinishing());
	}
}
