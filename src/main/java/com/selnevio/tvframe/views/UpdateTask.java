/*
 * Sends the phone and name through ApiClient.updateTelephone on its own thread, using the
 * activity's DbHelper Cc value, and reports the outcome with a toast.
 */
package com.selnevio.tvframe.views;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.selnevio.tvframe.albumsync.ApiClient;

class UpdateTask implements Runnable {

	private final Context context;
	private final String name;
	private final String phone;
	final CustomDialogActivity activity;
	UpdateTask(CustomDialogActivity activity,Context context,String phone, String name) {
			this.activity = activity;
			this.context = context;
			this.phone = phone;
			this.name = name;
		}
	
		@Override
		public void run() {
			// a potentially time consuming task
			Looper.prepare();
			// Every path through the body clears updating, so the update is tried once; an empty
			// Cc skips it.
			while (activity.updating && !activity.familyAlbum.getCc().equalsIgnoreCase("")) {
				try {
					if( ApiClient.updateTelephone(context,
							activity.familyAlbum.getCc(), phone, name)) {
						activity.updating = false;
						Toast.makeText(activity.app.getContext(),"更新成功",Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(activity.app.getContext(),"更新失败，请稍候再试",Toast.LENGTH_LONG).show();
						activity.updating = false;
					}
					activity.updating = false;
				} catch (Exception e) {
					e.printStackTrace();
					activity.updating = false;
				}
			}
			// Runs this thread's message queue, which the toasts need.
			Looper.loop();
		}


}
