/*
 * Serializable value object for one picture: id, sender nick, picId, URL, time in seconds and
 * local file name.
 */
package com.selnevio.tvframe.model;

import com.selnevio.tvframe.albumsync.AppUtils;

import java.io.Serializable;

public class PicInfo implements Serializable {

	private int id;
	private String nick;
	private int picId;
	private String url;
	private long time;
	private String fileName;
	
	
	public PicInfo(int id, String nick, int picId, String url,
			long time,String fileName) {
		super();
		this.id = id;
		this.nick = nick;
		this.picId = picId;
		this.url = url;
		this.time = time;
		this.fileName=fileName;
	}

	public PicInfo(String url, long time, String fileName) {
		this.url = url;
		this.time = time;
		this.fileName = fileName;
	}
	
	public PicInfo(){
		
	}
	public String getUrl() {
		return url;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getDate(){
		// A time of 0, as the no-argument constructor leaves it, gives an empty string; otherwise
		// the seconds are formatted as yyyy/MM/dd through AppUtils.formatTime.
		if(time == 0)
			return "";
		
		return AppUtils.formatTime(time, "yyyy/MM/dd");
	}

	public String getFileName() {
		return fileName;
	}


}
