/*
 * Checks the Rewards page: its list of five catalogues under group headers, a catalogue that fails
 * to load, and redeeming a reward through Gifts_Activity, which takes the price from the balance
 * and writes a pending history line.
 */
package icash.make.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RewardsTest extends Harness {

	/**
	 * Opens the Rewards page and waits until its list has an adapter.
	 */
	private ListView rewards() throws Exception {
		ListView list = page(R.id.rewards_btn, R.id.paypal_listview);
		until(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps the reward in that row; returns the redeem screen it opens. */
	private Gifts_Activity open(int row) throws Exception {
		// Row 0 of the list is a group header, so row 1 is the first reward, the $5 PayPal cash.
		ListView list = rewards();
		list.getAdapter().getView(row, null, list).findViewById(R.id.paypal_1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Gifts_Activity.class.getName(), intent.getComponent().getClassName());
		// Built from the recorded intent, as Robolectric records a started activity without
		// creating it.
		return Robolectric.buildActivity(Gifts_Activity.class, intent).setup().get();
	}

	/** The rows of the rewards list: each group header in brackets, each reward as title = price. */
	private String listed() throws Exception {
		ListView list = rewards();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is made fresh by getView, with no view to reuse.
			View row = list.getAdapter().getView(i, null, list);
			TextView group = row.findViewById(R.id.group_name);
			// Only header rows have a group name view; any other row is read as a reward and must
			// show its image.
			if (group != null) {
				rows.append("[").append(group.getText()).append("] ");
			} else {
				assertNotNull(((ImageView) row.findViewById(R.id.image_rew)).getDrawable());
				rows.append(((TextView) row.findViewById(R.id.title_rew)).getText()).append(" = ")
						.append(((TextView) row.findViewById(R.id.price_rew)).getText()).append("; ");
			}
		}
		return rows.toString();
	}

	@Test
	public void theFiveCataloguesLoadInOrderUnderTheirHeaders() throws Exception {
		start();
		// Catalogues list in a fixed order, PayPal, Payza, QiWi, WebMoney, gift cards, each header
		// before its rewards.
		assertEquals("[Paypal Cash Rewards] $5 PayPal Cash = 500; $10 PayPal Cash = 950; [Payza Cash Rewards] $5 Payza Cash = 500; "
				+ "[QiWi Cash Rewards] $5 QiWi Cash = 500; [WebMoney Cash Rewards] $5 WebMoney Cash = 500; "
				+ "[Gift Cards Rewards] $10 Gift Card = 1000; ", listed());
	}

	@Test
	public void aCatalogueThatFailsToLoadLeavesTheOthersListed() throws Exception {
		// Failing the QiWi catalogue removes its header and rows while the others keep their
		// order.
		Outage.down.put("icash/qiwi.json", 500);
		start();
		assertEquals("[Paypal Cash Rewards] $5 PayPal Cash = 500; $10 PayPal Cash = 950; [Payza Cash Rewards] $5 Payza Cash = 500; "
				+ "[WebMoney Cash Rewards] $5 WebMoney Cash = 500; [Gift Cards Rewards] $10 Gift Card = 1000; ", listed());
	}

	@Test
	public void redeemPostsTheRequestTakesThePriceAndWritesAPendingLine() throws Exception {
		signIn();
		// 600 iPoints cover the price of 500, leaving 100.
		register(600);
		start();
		Gifts_Activity gifts = open(1);
		assertEquals("Enter your PayPal email", ((TextView) gifts.findViewById(R.id.instr_txt)).getText().toString());
		assertEquals("    $5 sent to your PayPal account.", ((TextView) gifts.findViewById(R.id.descrip_txt)).getText().toString());
		assertNotNull(((ImageView) gifts.findViewById(R.id.image_ppp)).getDrawable());
		((EditText) gifts.findViewById(R.id.email_edit)).setText("me@mail.example");
		gifts.findViewById(R.id.radem_btn).performClick();
		assertEquals("Are you sure?", notice());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// A confirmed request closes the screen.
		until(gifts::isFinishing);
		assertEquals("Your request will be processed within 48 hours", ShadowToast.getTextOfLatestToast());
		until(() -> balance() == 100 && history("rewards").contains("\"name\":\"$5 PayPal Cash\""));
		// The line holds the price as credit and stays Pending.
		assertTrue(history("rewards").contains("\"credit\":\"500\",\"state\":\"Pending\""));
	}

	@Test
	public void redeemRefusesAnEmptyEmailAndTooFewIPoints() throws Exception {
		signIn();
		// One iPoint short of the price of 500.
		register(499);
		start();
		Gifts_Activity gifts = open(1);
		// An empty email is refused with a toast before any question is asked.
		gifts.findViewById(R.id.radem_btn).performClick();
		assertEquals("Enter your PayPal email", ShadowToast.getTextOfLatestToast());
		assertEquals("", notice());
		((EditText) gifts.findViewById(R.id.email_edit)).setText("me@mail.example");
		gifts.findViewById(R.id.radem_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		until(() -> ShadowToast.getTextOfLatestToast().startsWith("You don't have sufficient iPoints."));
		// A refusal keeps the screen open and changes neither balance nor history.
		assertFalse(gifts.isFinishing());
		assertEquals(499, balance());
		assertFalse(history("rewards").contains("PayPal"));
	}
}
