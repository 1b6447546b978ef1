package com.selnevio.tvframe.consts;

import android.os.Environment;

public class AppConstants {
	public static final Boolean debug = false;
	
	public static final String albumDir = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/album/"; 
	public static final String adDir = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/.ad/";
	// The album server's base address; the system property album.server points it elsewhere.
	public static final String serverUrl = System.getProperty("album.server", "http://203.0.113.10/album/");
}
