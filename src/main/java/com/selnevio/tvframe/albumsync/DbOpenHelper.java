/*
 * Creates and upgrades the schema for DbHelper through SQLiteOpenHelper: onCreate runs on a new
 * database file and builds the cids, ads and pics tables, and onUpgrade runs when the stored
 * version is below the one passed in. Column names here must match the column arrays and keys
 * DbHelper uses.
 */
package com.selnevio.tvframe.albumsync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbOpenHelper extends SQLiteOpenHelper {
	public Context context;
	final DbHelper owner;
	public DbOpenHelper(DbHelper owner, Context context, String name, int version) {
		this(owner, context, name, null, version);
		this.context =context;
	}
	public DbOpenHelper(DbHelper owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.owner = owner;
		this.context = context;
	}


    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL("CREATE TABLE cids(cid varchar(32) default '',cidIsUpload int(5) default 0,cc varchar(32) default '',verificationCode varchar(32) default '',isBind int(5) default 0)");
		db.execSQL("CREATE TABLE ads(ad_id INTEGER PRIMARY KEY,ads_id int(11) default 0,eid int(5) default -1,pic_url varchar(300) default '',ads_time int(11) default '',adfilename varchar(40) default '',hold_time int(11) default '')");
        db.execSQL("CREATE TABLE pics(pic_id INTEGER PRIMARY KEY,nick varchar(40) default '',pic_url text default '',downloadSuccess int(5) default 0,AckSuccess int(5) default 0,fileName varchar(40) default '',time int(11) default (datetime('now','localtime')))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled, adding the ads table; other version pairs leave
        // the schema as it is.
        if(oldVersion ==1 && newVersion == 2){
        	db.execSQL("CREATE TABLE ads(ad_id INTEGER PRIMARY KEY,ads_id int(11) default 0,eid int(5) default -1,pic_url varchar(300) default '',ads_time int(11) default '',adfilename varchar(40) default '',hold_time int(11) default '')");
        }
    }
}
