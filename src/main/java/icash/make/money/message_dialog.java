/*
 * Shows a yes/no dialog with no title bar, a heading and a message. Both buttons dismiss it, and
 * yes then acts on type: pay sends message 1 to Gifts_Activity's static handler, exit finishes the
 * calling activity, and any other type does nothing more.
 */
package icash.make.money;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class message_dialog {
	
	
	/**
	 * Declared void, so this is an ordinary method that shares the class name, called on an
	 * instance made with the default constructor.
	 */
	public void message_dialog(final Activity activ, String notice, String message, final String type){
		
		final Dialog d = new Dialog(activ);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_design);
		 d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	

		TextView notice_tx = (TextView)d.findViewById(R.id.notice_txt);
		TextView mess_dial = (TextView)d.findViewById(R.id.mesage_dialog);
		mess_dial.setText(message);
		notice_tx.setText(notice);
      
		LinearLayout btn_yes = (LinearLayout)d.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout)d.findViewById(R.id.btn_no);
		
		 btn_yes.setOnClickListener(new View.OnClickListener(){

			 @Override
			public void onClick(View v) {
				 d.dismiss(); 
				 
				// type is compared with equals, so a null type throws when yes is tapped.
				if(type.equals("pay")){
					
					  Gifts_Activity.handler.sendEmptyMessage(1);
				}
				if(type.equals("exit")) {
					activ.finish();
				}
				
			}
			 
		 });
		 
		 btn_no.setOnClickListener(new View.OnClickListener(){

			 @Override
			public void onClick(View v) {
				 d.dismiss(); 
				
			}
			 
		 });
		d.show();
	}

}
