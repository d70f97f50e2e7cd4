/*
 * Covers the tiles of the Offers page: the sponsor-app list and how its offers become pending or
 * paid, failing requests, the once-a-day bonus, rewarded videos up to ten a day, the survey, and
 * the ids handed to offer walls and the banner. Checks of a credit wait with until, as it lands on
 * the backend later.
 */
package icash.make.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.appnext.appnextinterstitial.InterstitialManager;
import com.pollfish.main.PollFish;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OffersTest extends Harness {

	/**
	 * Taps the sponsor tile and builds the started OffertsActivity from its intent, because
	 * Robolectric records a started activity without creating it; returns once the list has its
	 * adapter.
	 */
	private OffertsActivity openSponsorOffers() throws Exception {
		main.findViewById(R.id.linear_1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OffertsActivity.class.getName(), intent.getComponent().getClassName());
		OffertsActivity offers = Robolectric.buildActivity(OffertsActivity.class, intent).setup().get();
		until(() -> ((ListView) offers.findViewById(R.id.listView)).getAdapter() != null);
		return offers;
	}

	@Test
	public void sponsorOffersLeaveOutPaidAppsAndAnOfferIsRecordedPendingAndOpensTheStore() throws Exception {
		signIn();
		register(0);
		// A paid record for an app makes the list leave that app out.
		offer("com.sponsor.photoeditor", "Photo Editor", "40", "paided");
		start();
		OffertsActivity offers = openSponsorOffers();
		ListView list = offers.findViewById(R.id.listView);
		// With Photo Editor left out, two rows are listed, Run Tracker second.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Run Tracker", ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
		// Tapping a row opens a dialog with the offer's title and its bonus in iPoints.
		list.performItemClick(row, 1, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Run Tracker", ((TextView) d.findViewById(R.id.dial_title)).getText().toString());
		assertEquals("30 iPoints", ((TextView) d.findViewById(R.id.dial_price)).getText().toString());
		// The dialog button opens the store page of the app's package and records the offer as
		// pending with its bonus of 30.
		d.findViewById(R.id.btn_dial).performClick();
		assertEquals("market://details?id=com.sponsor.runtracker", shadowOf(offers).getNextStartedActivity().getData().toString());
		until(() -> call("get_user_apps.php?id=" + id + "&state=pending").contains("\"app_name\":\"com.sponsor.runtracker\",\"bonus\":\"30\""));
	}

	@Test
	public void anInstalledUnpaidOfferIsRecordedPaidWithItsOwnTitleAndIcon() throws Exception {
		signIn();
		register(0);
		install("com.sponsor.runtracker");  // the third offer, and the only one installed
		start();
		openSponsorOffers();
		// Opening the list with that app already installed records it as paid without any tap,
		// with title and icon from its catalogue entry.
		until(() -> call("get_user_apps.php?id=" + id + "&state=paided").contains("runtracker"));
		String paid = call("get_user_apps.php?id=" + id + "&state=paided");
		assertTrue(paid, paid.contains("\"title\":\"Run Tracker\"") && paid.contains("icons/run_tracker.png"));
	}

	@Test
	public void sponsorOffersStopLoadingAndSaySoWhenARequestFails() throws Exception {
		signIn();
		register(0);
		start();
		// The user's app list and then the catalogue fail in turn; a key matches any address that
		// contains it.
		for (String request : new String[] {"backend.example/icash/get_user_apps.php", "backend.example/icash/apps.json"}) {
			Outage.down.put(request, 500);
			ShadowToast.reset();
			main.findViewById(R.id.linear_1).performClick();
			// Built directly, since its list never gets an adapter to wait for.
			OffertsActivity offers = Robolectric.buildActivity(OffertsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			until(() -> "Connection error!!!".equals(ShadowToast.getTextOfLatestToast()));
			// The loading dialog must be closed after the error.
			assertFalse(offers.dialogg.d.isShowing());
			// Cleared so the next round fails only its own request.
			Outage.down.clear();
		}
	}

	@Test
	public void aBalanceUpdateThatFailsIsTold() throws Exception {
		signIn();
		register(0);
		start();
		Outage.down.put("backend.example/icash/add_new_user.php", 500);
		// The daily bonus tile, whose balance update is made to fail.
		main.findViewById(R.id.linear_5).performClick();
		until(() -> "Connection error!!! Your iPoints were not updated".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, balance());
	}

	@Test
	public void dailyBonusIsGivenOnceADay() throws Exception {
		signIn();
		register(0);
		start();
		main.findViewById(R.id.linear_5).performClick();
		until(() -> notice().startsWith("You have received 5 iPoints!"));
		// The bonus writes one history line, which the second tap then finds for today.
		until(() -> balance() == 5 && lines("iCash Daily Loyalty Bonus") == 1);
		main.findViewById(R.id.linear_5).performClick();
		until(() -> notice().equals("You don't get your FREE daily iPoints again today!!!"));
		assertEquals(5, balance());
	}

	@Test
	public void aLineFromAnEarlierDayBlocksNeitherTheDailyBonusNorTheFacebookShare() throws Exception {
		signIn();
		register(0);
		// 24 * 3600 * 1000 ms is one day, so these lines fall on the day before and must not count
		// for today.
		line("iCash Daily Loyalty Bonus", System.currentTimeMillis() - 24 * 3600 * 1000L);
		line("Facebook Share", System.currentTimeMillis() - 24 * 3600 * 1000L);
		start();
		main.findViewById(R.id.linear_5).performClick();
		until(() -> balance() == 5 && lines("iCash Daily Loyalty Bonus") == 2);
		page(R.id.earn_mor_btn, R.id.facebook_share).performClick();
		share(Activity.RESULT_OK);
		// 10 is the 5 of the bonus plus the 5 of the share.
		until(() -> balance() == 10 && lines("Facebook Share") == 2);
	}

	@Test
	public void rewardedVideoGivesAPointUpToTenADay() throws Exception {
		signIn();
		register(0);
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);  // the same day of the month, long ago: does not count
		// Nine lines fall today and ten a year ago; the tap adds a tenth for today, making 20
		// lines in all, so the next tap hits the limit.
		for (int i = 0; i < 19; i++) line("Appnext rewarded videos", i < 9 ? System.currentTimeMillis() : yearAgo.getTimeInMillis());
		start();
		main.findViewById(R.id.linear_4).performClick();
		until(() -> balance() == 1 && lines("Appnext rewarded videos") == 20);
		// A rewarded video is shown as type 1, while the banner below shows type 0.
		assertEquals(1, InterstitialManager.shownType);
		main.findViewById(R.id.linear_4).performClick();
		until(() -> notice().startsWith("You have reached your daily limit for watching video."));
		assertEquals(1, balance());
	}

	@Test
	public void surveyGivesTenPointsOrSaysNoneIsAvailable() throws Exception {
		signIn();
		register(0);
		start();
		main.findViewById(R.id.linear_6).performClick();
		until(() -> notice().equals("Pollfish Survey not available!"));
		// Makes a survey available for the second tap.
		PollFish.offerSurvey();
		main.findViewById(R.id.linear_6).performClick();
		until(() -> notice().equals("You have received 10 iPoints! Thanks for using iCash."));
		until(() -> balance() == 10 && lines("Pollfish Survey") == 1);
	}

	@Test
	public void offerWallsAndTheBannerAreHandedTheirIds() throws Exception {
		signIn();
		start();
		main.findViewById(R.id.linear_2).performClick();
		Intent wall = shadowOf(main).getNextStartedActivity();
		assertEquals(OffersActivity.class.getName(), wall.getComponent().getClassName());
		// The wall's intent carries the publisher id, adwall id, account id, app name and device
		// id, read here in that order.
		assertEquals("YOUR_ADSCEND_PUBLISHER_ID YOUR_ADSCEND_ADWALL_ID " + id + " iCash 356938035643809",
				wall.getStringExtra("pubId") + " " + wall.getStringExtra("adwallId") + " " + wall.getStringExtra("subId1") + " "
						+ wall.getStringExtra(OffersActivity.SUB_ID2) + " " + wall.getStringExtra(OffersActivity.SUB_ID3));
		main.findViewById(R.id.linear_3).performClick();
		// The second offer wall gets the account id as its user and the device id as a custom
		// parameter.
		assertEquals(id, SupersonicFactory.getInstance().userId);
		assertTrue(SupersonicFactory.getInstance().offerwallShown);
		assertEquals("356938035643809", SupersonicConfig.getConfigObj().offerwallCustomParams.get("device_id"));
		main.findViewById(R.id.reclama_blin).performClick();
		assertEquals("YOUR_APPNEXT_PLACEMENT_ID", InterstitialManager.shownPlacement);
		assertEquals(0, InterstitialManager.shownType);
	}
}
