/*
 * Shows the sign-in layout and, on a tap of its button, starts the connection of the client held
 * statically by MainActivity, then closes itself.
 */
package icash.make.money;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

// Sign-in screen: connects MainActivity's sign-in client and closes
public class Login_activity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.sign_in_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// MainActivity must have set this static client before the button is tapped.
		MainActivity.mGoogleApiClient.connect();
		finish();
	}
}
