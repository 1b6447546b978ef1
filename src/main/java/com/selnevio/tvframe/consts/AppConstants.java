package com.selnevio.tvframe.consts;

import android.os.Environment;

public class AppConstants {
	public static final Boolean debug = false;
	
	public static final String albumDir = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/album/"; 
	public static final String adDir = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/.ad/";
}
