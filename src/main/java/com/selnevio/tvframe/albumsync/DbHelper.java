/*
 * Wraps one SQLite database with three tables: cids, used as a single settings row, pics for
 * received photos, and ads for downloaded ads. getInstance builds the object once and opens the
 * database for writing through DbOpenHelper, which creates or upgrades the tables; later calls
 * reuse it. The cids setters look for an existing row and then update every row or insert one,
 * while the getters read only the first row and fall back to "" or false. Returned cursors must be
 * closed by the caller.
 */
package com.selnevio.tvframe.albumsync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {
	
	/** A volatile reference used for Double-Checked Locking for singleton cache */
    protected static volatile DbHelper instance = null;
    /**
     * Set by the constructor and read by every query method, so nothing here works before
     * getInstance has run once.
     */
    protected static SQLiteDatabase database = null;
	private DbOpenHelper openHelper;

	private final String tableCids = "cids";
	private final String tablePics = "pics";
	private final String tableAds = "ads";

	private final String[] adsColumns = { "ad_id", "ads_id", "eid", "pic_url",
			"ads_time", "hold_time","adfilename" };
	private final String[] cidsColumns = { "cid", "cc", "verificationCode","cidIsUpload","isBind" };
	private final String[] picsColumns = { "nick", "pic_url", "time", "pic_id",
			"downloadSuccess", "AckSuccess", "fileName"};

	/**
	 * Constructor. You should not call this constructor directly in application
	 * code. If you want to get object in your application, call
	 * getInstance(Context, String, int).
	 * 
	 * @param context
	 *            Context
	 * @param name
	 *            String
	 * @param version
	 *            int
	 * @see getInstance(Context, String, int)
	 */
	private DbHelper(Context context, String name, int version) {
		openHelper = new DbOpenHelper(this, context, name, version);
		database = openHelper.getWritableDatabase();

	}

	/**
	 * Getting a object of this class as a singleton object.
	 * 
	 * @param context
	 *            Context
	 * @param name
	 *            String
	 * @param version
	 *            int
	 * @return DbHelper
	 */
	public static DbHelper getInstance(Context context, String name, int version) {
		// Only the first call's name and version take effect; later calls get the same object
		// whatever they pass.
		if (instance == null) { // First check
			synchronized (DbHelper.class) {
				if (instance == null) { // Second check
					instance = new DbHelper(context, name, version);
				}
			}
		}
		return instance;
	}

	/**
	 * Queries the ad with the highest id below the given id.
	 * 
	 * @param id
	 *            upper bound (exclusive) of the ad id
	 * @return the cursor of the found ad
	 * */
	public Cursor queryAdBeforeId(int id) {
		// ad_id desc with limit "1" keeps only the largest ad_id below id; with no such ad the
		// cursor is empty.
		return database.query(tableAds, adsColumns, "ad_id<?",
				new String[] {id+""}, null, null, "ad_id desc", "1");
	}

	/**
	 * params must hold exactly one value for the time<? placeholder; up to five matching rows come
	 * back in random order.
	 */
	public Cursor queryRandomPics(String[] params) {
		return database
				.rawQuery(
						"SELECT * FROM pics WHERE time<? ORDER BY RANDOM() LIMIT 5;",
						params);
	}

	/**
	 * Reads the first cids row only; an empty table gives "".
	 */
	public String getCid() {
		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);

		String cid = "";
		if (query.moveToNext()) {
			cid = query.getString(query.getColumnIndex("cid"));
		}
		query.close();
		return cid;
	}

	public void insertAd(int adsId, int eid, String url, long adsTime,
			long holdTime,String adFileName) {
		ContentValues values = new ContentValues();
		values.put("ads_id", adsId);
		values.put("eid", eid);
		values.put("pic_url", url);
		values.put("ads_time", adsTime);
		values.put("hold_time", holdTime);
		values.put("adfilename", adFileName);
		database.insert(tableAds, null, values);
	}

	public void insertPic(int pid, String nick, String picUrl, long time,String fileName) {
		ContentValues values = new ContentValues();
		values.put("pic_id", pid);
		values.put("nick", nick);
		values.put("pic_url", picUrl);
		values.put("time", time);
		values.put("fileName", fileName);
		database.insert(tablePics, null, values);
	}

	public void setCid(String cid) {

		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		// A null where clause updates every cids row; insert happens only on an empty table,
		// keeping cids at one row. The other cids setters follow the same pattern.
		if (query.moveToNext()) {
			database.update(tableCids, values, null, null);
		} else {
			database.insert(tableCids, null, values);
		}

		query.close();
	}
	public void setCidUploaded(boolean uploaded) {

		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		ContentValues values = new ContentValues();
		// ContentValues stores the boolean as 1 or 0, which isCidUploaded and isBind read back by
		// testing for a value above 0.
		values.put("cidIsUpload", uploaded);
		if (query.moveToNext()) {
			database.update(tableCids, values, null, null);
		} else {
			database.insert(tableCids, null, values);
		}

		query.close();
	}

	public void setCc(String cc) {
		ContentValues values = new ContentValues();
		values.put("cc", cc);

		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		if (query.moveToNext()) {
			database.update(tableCids, values, null, null);
		} else {
			database.insert(tableCids, null, values);
		}
		query.close();
	}
	
	public void setBind(boolean isBind) {
		ContentValues values = new ContentValues();
		values.put("isBind", isBind);

		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		if (query.moveToNext()) {
			database.update(tableCids, values, null, null);
		} else {
			database.insert(tableCids, null, values);
		}
		query.close();
	}
	
	public boolean isCidUploaded() {
		Cursor query = database.query(tableCids, cidsColumns, null, null, null,
				null, null);
		int hasUploaded = 0;
		if (query.moveToNext()) {
			hasUploaded = query.getInt(query
					.getColumnIndex("cidIsUpload"));
		}
		query.close();
		return hasUploaded > 0;
	}

	public String getCc() {
		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		String cc = "";
		if (query.moveToNext()) {
			cc = query.getString(query.getColumnIndex("cc"));
		}
		query.close();
		return cc;
	}

	public void setVerificationCode(String verificationCode) {

		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		ContentValues values = new ContentValues();
		values.put("verificationCode", verificationCode);
		if (query.moveToNext()) {
			database.update(tableCids, values, null, null);
		} else {
			database.insert(tableCids, null, values);
		}

		query.close();
	}

	public String getVerificationCode() {
		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		String code = "";
		if (query.moveToNext()) {
			code = query.getString(query.getColumnIndex("verificationCode"));
		}
		query.close();
		return code;
	}

	public void markPicDownloaded(String picUrl) {
		ContentValues values = new ContentValues();
		values.put("downloadSuccess", 1);

		Cursor query = database.query(tablePics, picsColumns, "pic_url=?",
				new String[] { picUrl }, null, null, null);
		// Updates every row with this URL; when none exists, the inserted row holds only
		// downloadSuccess = 1, other columns at their defaults.
		if (query.moveToNext()) {
			database.update(tablePics, values, "pic_url=?",
					new String[] { picUrl });
		} else {
			database.insert(tablePics, null, values);
		}
		query.close();
	}

	public Boolean deletePic(String fileName) {
		// fileName is bound as a parameter; false comes only from an exception, and true also when
		// no row matched.
		String sql = "delete from " + tablePics + "  where fileName = ?";
		Log.d("删除语句", sql);
		try {
			database.execSQL(sql, new Object[] { fileName });
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public boolean isBind() {
		Cursor query = database
				.query(tableCids, cidsColumns, null, null, null, null, null);
		int bind = 0;
		if (query.moveToNext()) {
			bind = query.getInt(query.getColumnIndex("isBind"));
		}
		query.close();
		return bind>0 ;
	}

	public int getPicCount() {
		Cursor query = database
				.query(tablePics, picsColumns, null, null, null, null, null);
		// Counts by loading all rows into a cursor.
		int count = query.getCount();
		query.close();
		return count;
	}

	public Cursor queryRecentPics() {
		return database.query(tablePics, picsColumns, null, null, null, null,
				"time desc", "10");
	}

	public String getLatestFileName() {
		String fileName;
		Cursor queryLatestPic = database.query(tablePics, picsColumns, null,
				null, null, null, "time desc", "1");
		// The query yields at most one row, the newest by time, so the last row is that row.
		queryLatestPic.moveToLast();
		fileName = queryLatestPic
				.getString(queryLatestPic
						.getColumnIndex("fileName"));
		queryLatestPic.close();
		return fileName;
	}

	public List<String> getAllFileNames() {
		List<String> list = new ArrayList<String>();
		Cursor query = database.rawQuery("SELECT * FROM pics ;",
				null);
		while (query.moveToNext()) {
			// Table order; containsPic scans this list on each call.
			list.add(query.getString(query.getColumnIndex("fileName")));
		}
		query.close();
		return list;
	}

	public int getAdCount() {
		Cursor query = database
				.query(tableAds, adsColumns, null, null, null, null, null);
		int count = query.getCount();
		query.close();
		return count;
	}

	public Cursor queryLatestAd() {
		// Only the row with the highest ad_id, as a one-row cursor the caller closes.
		return database.query(tableAds, adsColumns, null, null, null, null,
				"ad_id desc", "1");

	}

}
