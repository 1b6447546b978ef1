/*
 * Cancel handler for SplashActivity's network dialog; a click only closes the dialog.
 */
package com.selnevio.tvframe.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
	
	final SplashActivity activity;
	
	DismissListener(SplashActivity owner){
		activity = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
	}

}
