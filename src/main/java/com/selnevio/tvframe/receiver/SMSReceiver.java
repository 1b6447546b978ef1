/*
 * On the SMS action, starts SmsPollThread, which reads the context, DbHelper, PublicApp and
 * handler fields set just before it. The handler is created on the thread running onReceive, so
 * its messages are handled there. Any other action only refreshes these fields.
 */
package com.selnevio.tvframe.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.PublicApp;

@SuppressLint("HandlerLeak")
public class SMSReceiver extends BroadcastReceiver  {
	Context context;
	Handler handler;
	DbHelper albumStore;
	PublicApp app;
	Boolean running = true;
	
    @Override
	public void onReceive(Context context, Intent intent) {
    	this.albumStore = DbHelper.getInstance(context, "family_album", 2);
    	this.context = context;
    	app = PublicApp.getInstance();
    	handler = new SmsHandler(this);
    	
    	if ("com.selnevio.tvframe.sms".equals(intent.getAction())) {
    		new SmsPollThread(this).start();
    	}
    }
}
