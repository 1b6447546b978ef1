/*
 * Handles broadcasts from the push SDK: action code 10001 carries a JSON payload, and 10002
 * carries the client ID, which is stored through DbHelper. A payload of type 0 marks the device as
 * bound, while type 1 records the picture id in pid and starts PicGotCheckTask on a new thread.
 * onReceive sets the fields that the worker classes in this package read, and showNotification is
 * the method they call to announce a picture.
 */
package com.selnevio.tvframe.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.activity.AlbumFirstActivity;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.PublicApp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPicReceiver extends BroadcastReceiver {
	
		/**
		 * Text of the last payload. The local byte array in case 10001 shadows this field, so the
		 * code assigns it through this.payload.
		 */
		String payload;
		private DbHelper albumStore;
		int pid;
		Context context;
		String[] paths;	
		List pendingPaths;
		PublicApp app;
		Boolean running = true;
		
		@Override
	    public void onReceive(Context context, Intent intent) {
			this.context = context;
			this.albumStore = DbHelper.getInstance(context, "family_album", 2);
			app = PublicApp.getInstance();
			
	        Bundle bundle = intent.getExtras();
	        // Any other action is ignored, and inside the switch an unknown action code reaches
	        // default and does nothing.
	        if (intent.getAction().equals(
	        		"com.igexin.sdk.action.YOUR_APP_ID")) {
	            switch (bundle.getInt("action")) {
	        
	            case 10001:
	                // 获取透传数据
	                byte[] payload = bundle.getByteArray("payload");
	                if (payload != null) {
	                    this.payload = new String(payload);
	                    // Malformed JSON or a missing type or pid key is only logged, so nothing
	                    // is bound and no task starts.
	                    try {
	                    	JSONObject jsonObj = new JSONObject(this.payload);
	            			int type = jsonObj.getInt("type");
	            			if (type == 0) { // 绑定
	            				albumStore.setBind(true);
	            			}
	            			if (type == 1) { // 推送
	            				this.pid = jsonObj.getInt("pid");
	            				new Thread(new PicGotCheckTask(this, albumStore)).start();
	            			}
	            		} catch (JSONException e) {
	            			e.printStackTrace();
	            		}
	                }
	                break;
	        
	            case 10002:
	                // 获取ClientID(CID)
	                albumStore.setCid(bundle.getString("clientid"));
	                break;
	        
	            default:
	                break;
	            }
	        }
	    }
		
		/**
		 * Uses the context stored by the last onReceive, so onReceive must have run first. Tapping
		 * the notification opens AlbumFirstActivity, and auto-cancel then removes it.
		 * newPicNotified is set before posting, and the fixed id 0 makes each new notification
		 * replace the previous one.
		 */
		final void showNotification() {
	        NotificationManager mNM =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	        //定义notification
	        int icon = R.drawable.newicon;
	        CharSequence tickerText = "你有新照片";//状态栏显示的提示
	        Notification notification = new Notification(icon,tickerText,System.currentTimeMillis());//1、创建一个通知
	        //点击后自动删除       
	        notification.flags |=Notification.FLAG_AUTO_CANCEL;
	        notification.defaults =Notification.DEFAULT_SOUND;  //使用默认声音
	        Intent intent = new Intent(context, AlbumFirstActivity.class);
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,0);
	        notification.setLatestEventInfo(context,"家庭电视相册",       //2、设置通知的事件消息
	                "你有新照片",
	                contentIntent);
	        app.setNewPicNotified(true);
	        mNM.notify(0,notification);        //3、将通知提交给系统来显示

	    }
}
