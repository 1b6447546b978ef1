/*
 * Downloads one pushed picture into the album directory, records it in the album database and
 * reports it, then either notifies the user or opens a screen on it. Only payloads of type 1 do
 * anything. Every failure, from bad JSON to a network error, ends in the single outer catch, which
 * only prints the trace. The thread writes the receiver's paths and pendingPaths and reads its
 * PublicApp flags, so it needs a receiver whose onReceive has already run.
 */
package com.selnevio.tvframe.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnevio.tvframe.activity.Ad2Activity;
import com.selnevio.tvframe.activity.AdActivity;
import com.selnevio.tvframe.activity.AlbumFirstActivity;
import com.selnevio.tvframe.activity.ImagePagerActivity;
import com.selnevio.tvframe.activity.SplashActivity;
import com.selnevio.tvframe.albumsync.ApiClient;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.albumsync.TaskScheduler;
import com.selnevio.tvframe.model.PicInfo;
import com.selnevio.tvframe.consts.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

 class PicDownloadThread extends Thread {
	    private int selectedIndex = 0;
	    final AlbumPicReceiver receiver;
	    DbHelper albumStore;
	    String payload;
	    Context context;
	    
	    public PicDownloadThread(AlbumPicReceiver mReceiver, String payload, Context context) {
	    	this.receiver = mReceiver;
	    	this.payload = payload;
	    	this.albumStore =  DbHelper.getInstance(context, "family_album",  2);
	    	this.context = context;
	    }
	
	    @Override
	    public void run() {
	    	try {
	    		JSONObject jsonObj = new JSONObject(payload);
	    		int type = jsonObj.getInt("type");
	    		if (type == 1) {
	    			String picUrl = jsonObj.getString("picUrl");
	    			// 存放到本地并插入数据库
	    			String picName = String.valueOf(picUrl.hashCode());
					File picFile = new  File(AppConstants.albumDir + picName);
					if (!picFile.exists()) { // 不重复下载
						// 下载图片
		                URL url = new URL(picUrl);    
		                HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
				        conn.setConnectTimeout(30 * 1000);    
				        conn.setReadTimeout(30 * 1000);    
				        conn.setInstanceFollowRedirects(true);  
				        InputStream inStream = conn.getInputStream();
				        OutputStream outStream = new FileOutputStream(picFile);
				        // If a read fails, the partial file is removed and the error is rethrown,
				        // so a later push downloads again instead of finding an existing file and
				        // skipping it. The finally block closes both streams in either case.
				        try {
				            byte[] buffer = new byte[1024];
				            int len = 0;
				            while((len = inStream.read(buffer)) != -1){
				                outStream.write(buffer, 0, len);
				            }
				        } catch (IOException e) {
				            picFile.delete(); // 下载中断的残缺文件不留下
				            throw e;
				        } finally {
				            outStream.close();
				            inStream.close();
				        }
					}
					// These keys are read only after the download, so a payload missing nick, pid
					// or time leaves the file on disk but never inserts or reports it.
					String nickName = jsonObj.getString("nick");
		            int pid = jsonObj.getInt("pid");
		            long time = jsonObj.getLong("time");
		            Log.d("插入数据库信息  ", "picUrl——>" + picUrl + "    nickName->" + nickName + "   pid->" + pid +"   time——>" + time);
		            if (!AppUtils.containsPic(albumStore, picName)) { // 不重复插入
		            	albumStore.insertPic(pid, nickName, picUrl, time, picName);
					}
		            // The report and markPicDownloaded also run when the picture was already
		            // stored, so a repeated push is acknowledged again.
		            ApiClient.reportPicGot(context, albumStore.getCc(), pid, 1);
		            albumStore.markPicDownloaded(picUrl);
		            // An open pager is finished and the app is then marked as in front, so the
		            // branch below opens a screen instead of only notifying.
		            if (ImagePagerActivity.instance != null) {
		                ImagePagerActivity.instance.finish();
		                receiver.app.setInFront(true);
		            }
		            Intent imageIntent = new Intent(context, ImagePagerActivity.class);
		            final Intent albumIntent = new Intent(context, AlbumFirstActivity.class);
		            albumIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
		            receiver.pendingPaths = AppUtils.listCacheFiles();    
		            receiver.paths = (String[]) receiver.pendingPaths.toArray(new String[receiver.pendingPaths.size()]);
		           
		            PicInfo imagePic = new PicInfo(1, picUrl, 0, nickName, time, picName);
					// Keeps the last path that ends with the file name: for paths [x/11, x/22,
					// x/11] and name 11, the result is index 2. If nothing matches, selectedIndex
					// keeps its starting value of 0.
					for(int i=0; i<receiver.pendingPaths.size(); i++) {
						if (((String) receiver.pendingPaths.get(i)).endsWith(imagePic.getFileName())) {
							selectedIndex = i;
						}
					}
					imageIntent.putExtra("isNew", true);
					imageIntent.putExtra("imagePic", imagePic);
					imageIntent.putExtra("mPath", receiver.paths);
					imageIntent.putExtra("mPositon", selectedIndex);
					TaskScheduler.cancel(TaskScheduler.SHORT_DELAY);
					//正确启动活动
					imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Not in front gives only a notification. newPicMode 1 closes the splash and
					// ad screens and opens the album. Mode 2 opens the pager at selectedIndex, and
					// any other mode opens nothing.
					if (!receiver.app.getInFront()) {
						// 仍然显示通知
						receiver.showNotification();
					} else if (receiver.app.getNewPicMode() == 1) {
						//finish 广告相关
						if (SplashActivity.instance != null) {
							SplashActivity.instance.finish();
						}
						if (Ad2Activity.instance != null) {
							Ad2Activity.instance.finish();
						}
						if (AdActivity.instance != null) {
							AdActivity.instance.finish();
						}
						 context.startActivity(albumIntent);
					} else if (receiver.app.getNewPicMode() == 2) {
						context.startActivity(imageIntent);
					}
					return;
	    		}
	    	} catch (Exception e) {
	        	e.printStackTrace();
	        }
	    }
 }
