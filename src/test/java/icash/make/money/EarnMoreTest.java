package icash.make.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class EarnMoreTest extends Harness {

	@Test
	public void facebookShareGivesFivePointsOnceADay() throws Exception {
		signIn();
		register(0);
		start();
		ShareDialog.shown = null;
		page(R.id.earn_mor_btn, R.id.facebook_share).performClick();
		until(() -> ShareDialog.shown != null && balance() == 5 && lines("Facebook Share") == 1);
		assertEquals("https://play.google.com/store/apps/details?id=moneyapp.org.icash", ShareDialog.shown.getContentUrl().toString());
		ShareDialog.shown = null;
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
			IntentForResult[] share = new IntentForResult[1];
			until(() -> (share[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
			assertEquals(Intent.ACTION_SEND, share[0].intent.getAction());
			shadowOf(main).receiveResult(share[0].intent, result, new Intent());
			settle();
			assertEquals(result == Activity.RESULT_OK ? 5 : 0, balance());
		}
		assertEquals(1, lines("Google plus Share"));
	}
}
