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
	
	private int viewMode = 1;
	private int photoIndex = 0;
	private int picCount = 0;
	private int newCount = 0;
	private int sequence;
	private int interval = 1;
	private int offset = 0;
	private String token = "";
	
	private Boolean autoPlay = true;
	private Boolean ready = false;
	private Boolean loading = false;
	private Boolean showAd = true;
	private Boolean notify = true;
	
	private int status = 0;	
	private String clientId = "";
	private ArrayList pictures = new ArrayList();  //图片列表
	private static PublicApp instance;
	private boolean running;
	private Context context;
	private GuideHandler player = null;
	private int pageNumber;
	
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
	
	public void setPlayer(GuideHandler gv) {
		this.player = gv;
	}
	
	public void setAutoPlay(Boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	
	public void setClientId(String cid) {
		this.clientId = cid;

	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	public int getViewMode() {
		return this.viewMode;
	}
	
	public void setPhotoIndex(int photoIndex) {
		this.photoIndex = photoIndex;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setReady(Boolean ready) {
		this.ready = ready;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	public int getPhotoIndex() {
		return this.photoIndex;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public void setLoading(Boolean loading) {
		this.loading = loading;
	}
	
	public void addPicture(String pic) {
		this.pictures.add(pic);
	}
	
	public int getPageNumber() {
		return this.pageNumber;
	}
	public void setPicCount(int count) {
		this.picCount = count;
	}
	
	public void setShowAd(Boolean showAd) {
		this.showAd = showAd;
	}
	
	public int getPicCount() {
		return this.picCount;
	}
	public void setNewCount(int count) {
		this.newCount = count;
	}
	
	public void setNotify(Boolean notify) {
		this.notify = notify;
	}
	public int getNewCount() {
		return this.newCount;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public int getSequence() {
		return this.sequence;
	}
	
	public void setInterval(int interval) {
		this.interval = interval;
	}
	
	public int getInterval() {
		return this.interval;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public int getOffset() {
		return this.offset;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public Boolean getAutoPlay() {
		return this.autoPlay;
	}
	
	public Boolean getReady() {
		return this.ready;
	}
	
	public Boolean getLoading() {
		return this.loading;
	}
	
	public String getClientId() {
		return this.clientId;
	}
	
	public Boolean getShowAd() {
		return this.showAd;
	}
	
	public int getStatus() {
		return this.status;
	}
	
	public String getToken() {
		return this.token;
	}

	public Boolean getNotify() {
		return this.notify;
	}
	
	public boolean getRunning() {
		return this.running;
	}
	
	public Context getContext() {
		return this.context;
	}
	
	public ArrayList getPictures() {
		return this.pictures;
	}

	public void clearPictures() {
		this.pictures.clear();
	}
	
	public static PublicApp getInstance() {
	      if (instance == null) {
	    	  instance = new PublicApp();
	      }
	      return instance;
	}

	@Override
	public void onCreate() {
		if (AppConstants.debug) {
			if (Build.VERSION.SDK_INT >= 14) {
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
