/*
 * Checks the two share tiles of the Earn more page: a share earns 5 iPoints only when its screen
 * returns OK, and the Facebook share only once a day.
 */
package icash.make.money;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;

public class EarnMoreTest extends Harness {

	@Test
	public void facebookShareGivesFivePointsOnceADayWhenItIsMade() throws Exception {
		signIn();
		register(0);
		start();
		// The cancelled share runs first, so its balance of 0 shows nothing was credited before
		// the OK round adds 5.
		for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			// Cleared each round so the assertion reads the dialog of this click, not an earlier
			// one.
			ShareDialog.shown = null;
			page(R.id.earn_mor_btn, R.id.facebook_share).performClick();
			share(result);
			assertEquals("https://play.google.com/store/apps/details?id=moneyapp.org.icash", ShareDialog.shown.getContentUrl().toString());
			settle();
			assertEquals(result == Activity.RESULT_OK ? 5 : 0, balance());
		}
		until(() -> lines("Facebook Share") == 1);
		ShareDialog.shown = null;
		// The page is already open, so the tile is tapped directly; the line written by the OK
		// round now blocks the share.
		main.findViewById(R.id.facebook_share).performClick();
		until(() -> notice().equals("You don't share again today!!!"));
		assertEquals(null, ShareDialog.shown);
		assertEquals(5, balance());
	}

	@Test
	public void googlePlusShareGivesFivePointsWhenItReturnsOk() throws Exception {
		signIn();
		register(0);
		start();
		for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			page(R.id.earn_mor_btn, R.id.google_plus_share).performClick();
			assertEquals(Intent.ACTION_SEND, share(result).getAction());
			settle();
			assertEquals(result == Activity.RESULT_OK ? 5 : 0, balance());
		}
		assertEquals(1, lines("Google plus Share"));
	}
}
