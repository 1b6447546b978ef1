/*
 * Downloads the ad images listed under "ads_list" in a server JSON reply and records each ad in
 * the shared DbHelper database. The constructor fetches the DbHelper singleton, and run() walks
 * the array on this thread: it builds the image URL, derives a local file name from it, fetches
 * the file into AppConstants.adDir when absent, then inserts an ad row. Any exception, from a
 * missing JSON key to a network error, ends the whole pass, so later entries are neither
 * downloaded nor stored.
 */
package com.selnevio.tvframe.albumsync;

import android.content.Context;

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

public class AdsDownloadThread extends Thread {

	private JSONObject json;
	private DbHelper db;
	private Context context;

	public AdsDownloadThread(JSONObject json, Context context) {
		this.json = json;
		this.context = context;
		db = DbHelper.getInstance(context, "family_album", 2);
	};

	@Override
	public void run() {
		try {
			JSONArray jsonArray = json.getJSONArray("ads_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				int eid = jsonObject.getInt("eid");
				int adsId = jsonObject.getInt("ads_id");
				String picUrl = AppConstants.serverUrl + "upload/ads/"
						+ jsonObject.getString("pic_url");
				// The name is the decimal String.hashCode of the full URL, so it may carry a minus
				// sign; one URL always maps to one file, which the exists check relies on.
				String fileName = String.valueOf(picUrl.hashCode());
				File f = new File(AppConstants.adDir + fileName);
				// An already downloaded file is not fetched again; a failed download leaves no file.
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
				long holdTime = jsonObject.getLong("htime");
				long adsTime = jsonObject.getLong("ads_time");
				// Runs for each listed ad, whether its file was just fetched or already present.
				db.insertAd(adsId, eid,picUrl, adsTime, holdTime,fileName);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
