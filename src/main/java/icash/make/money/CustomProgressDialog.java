/*
 * Wraps two dialogs built on the same context: a plain ProgressDialog whose text is "Loading..."
 * plus an optional suffix, and a title-less Dialog that shows the progress_dialog layout on a
 * transparent background. Each kind has its own dismiss method.
 */
package icash.make.money;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class CustomProgressDialog {
	
	private ProgressDialog pdia;
	final Dialog d;
	long first_progress=0;
	public CustomProgressDialog(Context c) {
		pdia = new ProgressDialog(c);
		d = new Dialog(c);
	}

	/**
	 * For 40 the message reads "Loading...40%"; the message variant below appends its text with no
	 * space.
	 */
	public void showProgressDialogwichProcent(long progres) {
				
		    pdia.setMessage("Loading..." + Long.toString(progres)+"%");
			pdia.show();
		
	}
	
	public void showProgressDialog() {
			
			pdia.setMessage("Loading...");
			pdia.show();
		
	}
	
	public void showProgressDialogwichMessage(String mess) {
		
		pdia.setMessage("Loading..." + mess);
		pdia.show();
	}
	
	public void showProgressDialogStyle() {
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.progress_dialog);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		d.show();
	
	}
	
	public void showProgressDialogStyleProgress(long progres) {
		// Only the first nonzero call shows the dialog: after a call with 5, first_progress is 5,
		// so a later call with 40 does nothing.
		if(first_progress==0)
		{
		 first_progress=progres;
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.progress_dialog);
		 d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		 d.show();
		}
	}
	
	public void dismissDialogStyle() {
		
		d.dismiss();
	}

	
	
	public void dismissDialog() {
		
		pdia.dismiss();
	}
}
