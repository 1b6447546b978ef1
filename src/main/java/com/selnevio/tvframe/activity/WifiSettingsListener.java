/*
 * Confirm handler for SplashActivity's network dialog: opens the system Wi-Fi settings through the
 * activity, then closes the dialog.
 */
package com.selnevio.tvframe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener{
	
	final SplashActivity activity;
	
	WifiSettingsListener(SplashActivity owner){
		activity = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(
				Settings.ACTION_WIFI_SETTINGS));
		dialog.dismiss();
	}
}
