/*
 * Downloads the photos listed under "pics" in a server JSON reply into AppConstants.albumDir and
 * records them through the shared DbHelper. run() handles only entries of type 1: it fetches the
 * file unless one with the hashed name exists, adds a pics row when that name is not yet in the
 * table, reports the pid to the server with the stored cc, then marks the URL downloaded. Any
 * exception ends the pass and skips all later entries.
 */
package com.selnevio.tvframe.albumsync;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selnevio.tvframe.consts.AppConstants;

public class PicsDownloadThread extends Thread {

	private JSONObject json;
	private DbHelper db;
	private Context context;

	public PicsDownloadThread(JSONObject json, Context context) {
		this.json = json;
		this.context = context;
		db = DbHelper.getInstance(context, "family_album", 2);
	};

	@Override
	public void run() {
		try {
			JSONArray jsonArray = json.getJSONArray("pics");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				int type = jsonObject.getInt("type");

				// Read for every entry, so an entry of any type lacking pid throws and stops the
				// loop.
				int pid = jsonObject.getInt("pid");
				if (type == 1) {

					Log.d("jsonObject is", "" + jsonObject);

					String picUrl = jsonObject.getString("picUrl");
					String fileName = String.valueOf(picUrl.hashCode());
					File f = new File(AppConstants.albumDir + fileName);
					if (!f.exists()) {
						URL url = new URL(picUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(30000);
						conn.setReadTimeout(30000);
						conn.setInstanceFollowRedirects(true);
						InputStream is = conn.getInputStream();
						OutputStream os = new FileOutputStream(f);
						try {
							byte[] buffer = new byte[1024];
							int len;
							while ((len = is.read(buffer)) != -1) {
								os.write(buffer, 0, len);
							}
						} catch (IOException e) {
							// A cut-short file would pass for a complete one on the next pass.
							f.delete();
							throw e;
						} finally {
							os.close();
							is.close();
						}
					}
					String nickName = jsonObject.getString("nick");
					long time = jsonObject.getLong("time");
					Log.d("新照片 插入数据库信息  ","picUrl——>" + picUrl + "    nickName->"
							+ nickName + "   pid->" + pid + "   time——>" + time);

					// A repeated entry is still reported and marked, but adds no second row.
					if (!AppUtils.containsPic(db, fileName)) {
						// Insert picture information into database
						db.insertPic(pid, nickName, picUrl, time, fileName);
					}
					
					// Response to server when we got the picture
					ApiClient.reportPicGot(context,db.getCc(), pid, 1);
					db.markPicDownloaded(picUrl);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
