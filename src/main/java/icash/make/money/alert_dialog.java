/*
 * Shows a dialog with no title bar and a transparent background, containing a heading and a
 * message; the close button dismisses it.
 */
package icash.make.money;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class alert_dialog {

	public void alert_dialog_show(final Activity activ, String notice, String message){
		
		final Dialog dial = new Dialog(activ);
		dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dial.setContentView(R.layout.alert_message);
		dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView notice_tx = (TextView)dial.findViewById(R.id.notice_alert_txt);
		TextView mess_dial = (TextView)dial.findViewById(R.id.mesage_alert_txt);
		mess_dial.setText(message);
		notice_tx.setText(notice);
      
		LinearLayout close = (LinearLayout)dial.findViewById(R.id.btn_close);
		close.setOnClickListener(new View.OnClickListener(){

			 @Override
			public void onClick(View v) {
				dial.dismiss();
			}
			 
		 });
		
		// Showing is delayed by 50 ms through a Handler, which needs a thread with a Looper, such
		// as the main thread.
		new Handler().postDelayed(new Runnable(){
			 public void run(){

				 dial.show(); 
			  }
		  }, 50L);
	}
}
