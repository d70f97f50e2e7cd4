package icash.make.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends Harness {

	private static int pixel(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String code(String user) {
		return call("get_user_money.php?id=" + user).replaceAll(".*\"inv_code\":\"(\\w+)\".*", "$1");
	}

	private String friend() {
		call("add_new_user.php", "id", id + "7", "name", "Friend", "email", "f@mail.example", "url", "", "data", "");
		return id + "7";
	}

	private Intent settingsEntry(int entry) throws Exception {
		page(R.id.settings_btn, entry).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void settingsShowNameEmailPhotoOwnCodeAndReferrals() throws Exception {
		signIn();
		register(0);
		call("set_users_bonus.php", "id", friend(), "inv_code", code(id));
		start();
		ImageView photo = page(R.id.settings_btn, R.id.user_img);
		View settings = main.getWindow().getDecorView();
		assertEquals("Test User", text(settings, R.id.user_name_txt));
		assertEquals("test@mail.example", text(settings, R.id.user_email_txt));
		assertEquals(code(id), text(settings, R.id.invoc_code_txt));
		assertEquals("1", text(settings, R.id.referal_txt));
		until(() -> pixel(photo.getDrawable()) == Color.rgb(121, 85, 72));  // icons/user.png
	}

	@Test
	public void invitationCodeAnswersEachCaseAndGivesNothingWhenItsCheckOrBonusFails() throws Exception {
		signIn();
		register(0);
		String friend = friend();
		start();
		EditText edit = page(R.id.settings_btn, R.id.edit_text);
		// first an empty answer to the check, then a failed bonus post: (code, notice[, request failing, its status])
		String[][] answers = {{code(friend), "Connection error!!!", "verify_bonus.php", "200"},
				{code(friend), "Connection error!!!", "set_users_bonus.php", "500"}, {"NOSUCH", "Code not exist!!!"},
				{code(id), "Code is not valable!!!"}, {code(friend), "You have 5 iPoints!!!"}, {code(friend), "Code is used!!!"}};
		for (String[] a : answers) {
			if (a.length > 2) Outage.down.put(a[2], Integer.parseInt(a[3]));
			edit.setText(a[0]);
			main.findViewById(R.id.code_btn).performClick();
			until(() -> notice().equals(a[1]));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
			Outage.down.clear();
			if (a[1].startsWith("You have")) {
				until(() -> balance() == 5 && lines("Invitation Code Bonus, [" + code(friend) + "]") == 1);
			}
		}
		assertEquals(5, balance());
		assertTrue(call("get_user_money.php?id=" + friend).contains("\"referals\":\"1\""));
	}

	private Credit_History history(long time, String... lines) throws Exception {
		for (int i = 0; i < lines.length; i += 5) line(lines[i], time, lines[i + 1], lines[i + 2], lines[i + 3], lines[i + 4]);
		Intent intent = settingsEntry(R.id.cred_history);
		assertEquals(Credit_History.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Credit_History.class, intent).setup().get();
	}

	private static ListView list(Credit_History h, int id) throws Exception {
		until(() -> h.findViewById(id) != null && ((ListView) h.findViewById(id)).getAdapter() != null);
		return h.findViewById(id);
	}

	@Test
	public void creditHistoryShowsItsThreePagesWithStatesAndSums() throws Exception {
		signIn();
		register(0);
		start();
		Credit_History h = history(1765500000000L, "Pollfish Survey", "10", "Completed", "offers", "pollfish.png",
				"iCash Daily Loyalty Bonus", "5", "Completed", "offers", "daily_bonus.png", "$5 PayPal Cash", "500", "Pending", "rewards",
				"paypal.png", "$10 Gift Card", "1000", "Paid", "rewards", "giftcard.png", "$5 Payza Cash", "500", "Rejected", "rewards", "payza.png");
		ListView all = list(h, R.id.list_view_tab_all);
		assertEquals("All History", text((View) all.getParent(), R.id.tab_name));
		int[] colours = {Color.rgb(229, 115, 115), Color.rgb(100, 181, 246), Color.rgb(255, 213, 79), Color.rgb(129, 199, 132)};
		for (int i = 0; i < 4; i++) {
			View row = all.getAdapter().getView(i, null, all);
			assertEquals(colours[i], pixel(((LinearLayout) row.findViewById(R.id.state_lin)).getBackground()));
		}
		View row = all.getAdapter().getView(0, null, all);
		assertEquals("$5 Payza Cash 500 Rejected " + new SimpleDateFormat("dd/MM/yyyy, HH:mm").format(new Date(1765500000000L)), text(row, R.id.name_txt) + " "
				+ text(row, R.id.credit_txt) + " " + text(row, R.id.state_txt) + " " + text(row, R.id.date_txt));
		h.findViewById(R.id.rewards_tab).performClick();
		ListView rewards = list(h, R.id.list_view_tab_rewards);
		assertEquals(3, rewards.getAdapter().getCount());
		assertEquals("Rewards History (2000 iPoints)", text((View) rewards.getParent(), R.id.tab_name));
		h.findViewById(R.id.offers_tab).performClick();
		ListView offers = list(h, R.id.list_view_tab_offers);
		until(() -> h.viewPager.getCurrentItem() == 2);
		assertNotNull(h.findViewById(R.id.offers_tab).getBackground());
		assertEquals("Offers History (15 iPoints)", text((View) offers.getParent(), R.id.tab_name));
	}

	@Test
	public void iconsLoadIntoTheirViewsAndAMissingOneKeepsThePlaceholder() throws Exception {
		signIn();
		register(0);
		start();
		ListView all = list(history(System.currentTimeMillis(), "Facebook Share", "5", "Completed", "offers", "facebook_icon.png",
				"Lost", "5", "Completed", "offers", "missing.png"), R.id.list_view_tab_all);
		ImageView missing = all.getAdapter().getView(0, null, all).findViewById(R.id.image_url);
		ImageView found = all.getAdapter().getView(1, null, all).findViewById(R.id.image_url);
		until(() -> pixel(found.getDrawable()) == Color.rgb(59, 89, 152));
		settle();
		assertEquals(Color.rgb(189, 189, 189), pixel(missing.getDrawable()));
	}

	@Test
	public void faqScreenOpens() throws Exception {
		signIn();
		start();
		Intent intent = settingsEntry(R.id.faq);
		FAQ faq = Robolectric.buildActivity(FAQ.class, intent).setup().get();
		assertTrue(((TextView) faq.findViewById(R.id.faq_txt)).getText().toString().contains("Why should I use iCash?"));
	}

	@Test
	public void supportOpensAnEmailChooserAddressedToSupport() throws Exception {
		signIn();
		start();
		Intent chooser = settingsEntry(R.id.support);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@rewards-host.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("iCash Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
