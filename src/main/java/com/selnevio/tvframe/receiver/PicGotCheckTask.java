/*
 * Asks the server once whether the picture in the receiver's pid has already been received for
 * this box's code, and starts a PicDownloadThread on the payload only when the answer is 0.
 */
package com.selnevio.tvframe.receiver;

import android.util.Log;

import com.selnevio.tvframe.albumsync.ApiClient;
import com.selnevio.tvframe.albumsync.DbHelper;

class PicGotCheckTask implements Runnable {

 final AlbumPicReceiver receiver;
 private final DbHelper albumStore;


 PicGotCheckTask(AlbumPicReceiver mReceiver, DbHelper albumStore) {
     receiver = mReceiver;
     this.albumStore = albumStore;
     }

 public void run() {
	 while (receiver.running) {
    	try {
			if (ApiClient.checkPicGot(receiver.context, albumStore.getCc(), receiver.pid) == 0) {
				// 开始下载线程
				new PicDownloadThread(receiver, receiver.payload, receiver.context).start();
				Log.d("检测线程是否还在运行", "运行中");
			}
			// running is cleared after the single check and also on error, so the loop makes one
			// attempt and a failed check starts no download.
			receiver.running = false;
    	} catch (Exception e) {
        	e.printStackTrace();
        	receiver.running = false;
        } 

	 }
	}
}
