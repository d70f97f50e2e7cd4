package icash.make.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Brings up the backend replacement, resets the app's static state and signs an account in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Outage.class)
public abstract class Harness {
	/**
	 * Base of every test call and of the icon urls written into records.
	 */
	public static final String HOST = "http://icash-server.example/icash/";
	protected String id;
	protected MainActivity main;

	@Before
	public void reset() throws Exception {
		// Started first, so every later step of the test can reach it.
		backend();
		// down is static, so a failure set by an earlier test would otherwise carry over.
		Outage.down.clear();
		// MainActivity keeps these in static fields that outlive one test; they are reset to a
		// fresh start.
		MainActivity.user_id_plus = MainActivity.personName = MainActivity.personPhoto = MainActivity.user_email_plus = "";
		MainActivity.user_money = MainActivity.money = MainActivity.invit_code = MainActivity.referals_user = "";
		MainActivity.user_device_id = "";
		MainActivity.mNotifCount = 0;
		// 80 is the count-up pace the balance starts with; MainActivityTest checks a short count
		// leaves it unchanged.
		MainActivity.timer = 80;
		MainActivity.polfis_state = MainActivity.completed = false;
		GoogleApiClient.signOut();
		// A fixed device id, which tests compare with what the app passes on.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
	}

	/** Signs a new account in on the sign-in stand-in; its id is then in id. */
	protected void signIn() {
		// nanoTime makes each account new on the backend, which keeps the records of earlier
		// tests.
		id = "1" + System.nanoTime();
		GoogleApiClient.signIn(id, "Test User", "test@mail.example", HOST + "icons/user.png");
	}

	/** Registers the signed-in account on the backend with that balance, as earlier use would have left it. */
	protected void register(int money) {
		// The first call creates the account; a new account starts at 0.
		call("add_new_user.php", "id", id, "name", "Test User", "email", "test@mail.example", "url", "", "data", "");
		// An update adds money to the stored balance (20 then 3 gives 23), so this relies on the
		// start at 0.
		call("add_new_user.php", "id", id, "money", "" + money, "upd", "update");
	}

	/** Starts MainActivity as the launcher does; when signed in, waits until the balance is shown. */
	protected MainActivity start() throws Exception {
		// setup runs create, start and resume.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without sign-in no balance is fetched, so there is nothing to wait for.
		if (id != null) {
			// Waits both for the fetched value and for the count-up on screen to reach it.
			until(() -> !MainActivity.money.isEmpty() && MainActivity.money_action.getText().toString().equals(MainActivity.money));
		}
		return main;
	}

	/** Opens a page with its bottom-bar button; returns the page's view of that id once it shows. */
	protected <T extends View> T page(int button, int view) throws Exception {
		main.findViewById(button).performClick();
		// The page may be built after the click, so the view is looked for on each turn.
		until(() -> main.findViewById(view) != null);
		return main.findViewById(view);
	}

	/** Waits for the share screen that a page opened, answers it with that result and returns its intent. */
	protected Intent share(int result) throws Exception {
		// A one-element array, since the lambda can only assign into an effectively final holder.
		IntentForResult[] share = new IntentForResult[1];
		until(() -> (share[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
		// Delivers the result to main as if the share screen had closed with it.
		shadowOf(main).receiveResult(share[0].intent, result, new Intent());
		return share[0].intent;
	}

	protected int balance() {
		// Pulls the money field out of the reply; a reply without one leaves it whole and parseInt
		// throws.
		return Integer.parseInt(call("get_user_money.php?id=" + id).replaceAll(".*\"money\":\"(-?[0-9]+)\".*", "$1"));
	}

	/** Adds a history line of that name and time to the backend, as an earlier use would have. */
	protected void line(String name, long time) {
		// A completed offers line of 5 with no icon.
		line(name, time, "5", "Completed", "offers", "");
	}

	protected void line(String name, long time, String credit, String state, String type, String icon) {
		// An empty icon stays empty rather than becoming a bare icons/ url.
		call("set_user_history.php", "id", id, "name", name, "data", "" + time, "credit", credit, "status", state, "type", type,
				"url", icon.isEmpty() ? "" : HOST + "icons/" + icon, "device_id", "");
	}

	/** Records a sponsor app for the account in that state (pending or paided), as an earlier use would have. */
	protected void offer(String app, String title, String bonus, String state) {
		call("set_user_apps_status.php", "id", id, "type", "set", "bonus", bonus, "app_name", app, "status", state, "title", title,
				"credit_type", "offers", "url", "");
	}

	/** How many history lines of that name the backend holds for the account. */
	protected int lines(String name) {
		// One data_time per line in the reply; only spaces in the name are escaped.
		return call("get_share_list.php?id=" + id + "&name=" + name.replace(" ", "%20")).split("data_time").length - 1;
	}

	protected String history(String type) {
		return call("get_user_history.php?id=" + id + "&type=" + type);
	}

	protected static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// The package manager then reports the app installed, which is what the app checks offers
		// against.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The message of the notice or question shown last, or "" when none shows. */
	protected static String notice() {
		// The latest dialog may already be closed.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) return "";
		// Notices and questions use different layouts, so both message ids are tried.
		TextView t = d.findViewById(R.id.mesage_alert_txt);
		if (t == null) t = d.findViewById(R.id.mesage_dialog);
		return t == null ? "" : t.getText().toString();
	}

	/** Starts the backend replacement unless one already answers; it lives as long as this JVM. */
	public static void backend() throws Exception {
		// A backend left running by an earlier test class is reused.
		if (answers()) return;
		// Runs the backend source file with this JVM's launcher; the path is relative to the
		// working directory.
		final Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/Backend.java")
				.inheritIO().start();
		// The backend process ends when this JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		// Up to 300 tries 100 ms apart, about 30 s; if it never answers, the first call fails
		// instead.
		for (int i = 0; i < 300 && !answers(); i++) Thread.sleep(100);
	}

	static boolean answers() {
		// Only checks that something accepts connections on port 80 of localhost.
		try (Socket s = new Socket("localhost", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs the main looper, its delayed messages included, until the condition holds (at most 20 s). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 400 turns of at least 50 ms give the 20 s limit.
			if (i == 400) throw new AssertionError("timed out");
			// idleFor advances the paused looper's clock, so delayed messages run; the sleep gives
			// HTTP threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** Runs the main looper for half a second, to let work show that should not happen. */
	public static void settle() throws InterruptedException {
		// Measured in real time, since the network work runs on other threads.
		long end = System.currentTimeMillis() + 500;
		until(() -> System.currentTimeMillis() > end);
	}

	/** A GET or, with form fields (name, value, ...), a POST to the backend replacement. */
	public static String call(String path, String... form) {
		try {
			return send(path, form);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String send(String path, String... form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
		// With no fields this stays a GET; writing a body makes it a POST.
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				// Field names are sent as they are; only values are encoded.
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// getInputStream throws for an error status, so a failing backend call fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
