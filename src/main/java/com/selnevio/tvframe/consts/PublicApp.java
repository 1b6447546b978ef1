/*
 * Holds mutable state shared across the app in one object, read and written through plain getters
 * and setters, and configures the image loader when the process starts. Receivers reach this
 * object through getInstance. PicDownloadThread reads inFront and newPicMode to choose between
 * showing a notification and opening a screen, and the SMS classes clear and restore smsReady.
 * onCreate must run before any image loading, because that is where the loader gets its
 * configuration.
 */
package com.selnevio.tvframe.consts;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selnevio.tvframe.GuideHandler;

import java.util.ArrayList;

public class PublicApp extends Application {
	
	/**
	 * Starts at 1. The other int flags start at 0, except newPicState, which starts at 1.
	 */
	private int viewMode = 1;
	private int clipState = 0;
	private int furthestPage = 0;
	/**
	 * PicDownloadThread reads this when the app is in front: 1 opens the album screen, 2 opens the
	 * picture pager on the new picture, and any other value opens nothing.
	 */
	private int newPicMode = 0;
	private int sequence;
	private int newPicState = 1;
	private int deleteState = 0;
	private String phoneNumber = "";
	
	/**
	 * autoPlay, smsReady and notify start true, while newPicNotified and inFront start false.
	 */
	private Boolean autoPlay = true;
	private Boolean newPicNotified = false;
	/**
	 * When false, a pushed picture only raises a notification and no screen is opened.
	 */
	private Boolean inFront = false;
	/**
	 * SmsPollThread clears this after a validation message is sent, and SmsHandler sets it back
	 * when its delayed message arrives 60 seconds later.
	 */
	private Boolean smsReady = true;
	private Boolean notify = true;
	
	private int role = 0;	
	private String verification = "";
	/**
	 * Raw list of file-name strings, and addDeletedFile appends without checking for duplicates.
	 */
	private ArrayList deletedFiles = new ArrayList();  //图片列表
	private static PublicApp instance;
	private boolean touchState;
	private Context context;
	private GuideHandler guideHandler = null;
	private int pageNumber;
	
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
	
	public void setGuideHandler(GuideHandler guideHandler) {
		this.guideHandler = guideHandler;
	}
	
	public void setAutoPlay(Boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	
	public void setVerification(String verification) {
		this.verification = verification;
	}
	
	public void setTouchState(boolean touchState) {
		this.touchState = touchState;
	}
	
	public int getViewMode() {
		return this.viewMode;
	}
	
	public void setClipState(int clipState) {
		this.clipState = clipState;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setNewPicNotified(Boolean newPicNotified) {
		this.newPicNotified = newPicNotified;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public int getClipState() {
		return this.clipState;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public void setInFront(Boolean inFront) {
		this.inFront = inFront;
	}
	
	public void addDeletedFile(String fileName) {
		this.deletedFiles.add(fileName);
	}
	
	public int getPageNumber() {
		return this.pageNumber;
	}
	public void setFurthestPage(int furthestPage) {
		this.furthestPage = furthestPage;
	}
	
	public void setSmsReady(Boolean smsReady) {
		this.smsReady = smsReady;
	}
	
	public int getFurthestPage() {
		return this.furthestPage;
	}
	public void setNewPicMode(int newPicMode) {
		this.newPicMode = newPicMode;
	}
	
	public void setNotify(Boolean notify) {
		this.notify = notify;
	}
	public int getNewPicMode() {
		return this.newPicMode;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public int getSequence() {
		return this.sequence;
	}
	
	public void setNewPicState(int newPicState) {
		this.newPicState = newPicState;
	}
	
	public int getNewPicState() {
		return this.newPicState;
	}
	
	public void setDeleteState(int deleteState) {
		this.deleteState = deleteState;
	}
	
	public int getDeleteState() {
		return this.deleteState;
	}
	
	public void setRole(int role) {
		this.role = role;
	}
	
	public Boolean getAutoPlay() {
		return this.autoPlay;
	}
	
	public Boolean getNewPicNotified() {
		return this.newPicNotified;
	}
	
	public Boolean getInFront() {
		return this.inFront;
	}
	
	public String getVerification() {
		return this.verification;
	}
	
	public Boolean getSmsReady() {
		return this.smsReady;
	}
	
	public int getRole() {
		return this.role;
	}
	
	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public Boolean getNotify() {
		return this.notify;
	}
	
	public boolean getTouchState() {
		return this.touchState;
	}
	
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * Returns the live list rather than a copy, so any change a caller makes alters this shared
	 * state too.
	 */
	public ArrayList getDeletedFiles() {
		return this.deletedFiles;
	}

	public void clearDeletedFiles() {
		this.deletedFiles.clear();
	}
	
	/**
	 * Builds a PublicApp with new on the first call, then returns that same object on every later
	 * call.
	 */
	public static PublicApp getInstance() {
	      if (instance == null) {
	    	  instance = new PublicApp();
	      }
	      return instance;
	}

	/**
	 * StrictMode runs only when AppConstants.debug is true. The thread policy needs API 14 or
	 * later, while the VM policy is set on any level and ends the process on a violation because
	 * of penaltyDeath. super.onCreate runs before the loader setup, and the setup uses the
	 * application context.
	 */
	@Override
	public void onCreate() {
		if (AppConstants.debug) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().penaltyLog()
						.build());
			}
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectActivityLeaks()
					.penaltyLog().penaltyDeath().penaltyDropBox().build());
		}
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	/**
	 * Three loader threads, one step below normal priority, take tasks in FIFO order. Memory keeps
	 * only weakly referenced bitmaps at one size per image, and disk cache files are named by an
	 * MD5 of the image key. ImageLoader is a process-wide singleton, so this configuration applies
	 * to every later load.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(3)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(25).build();
		ImageLoader.getInstance().init(config);
	}
}
