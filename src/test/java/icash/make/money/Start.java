package icash.make.money;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test run): signs an account in on the sign-in stand-in, runs
 * MainActivity against the backend replacement, prints the title and the balance shown, and
 * saves target/start.png. mvn -q test -Dtest=Start [-Dstart.id=.. -Dstart.name=.. -Dstart.email=..]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends Harness {

	@Test
	public void run() throws Exception {
		id = System.getProperty("start.id", "100000000000000000001");
		GoogleApiClient.signIn(id, System.getProperty("start.name", "Demo User"), System.getProperty("start.email", "demo@mail.example"),
				HOST + "icons/user.png");
		MainActivity a = start();
		System.out.println("title: " + a.getActionBar().getTitle().toString().trim());
		System.out.println("balance: " + MainActivity.money_action.getText() + " iPoints");
		View root = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: target/start.png");
	}
}
