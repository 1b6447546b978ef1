package com.selnevio.tvframe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.igexin.slavesdk.MessageManager;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Entry screen. It plays the intro clip, creates the ad folder and starts the device-code poll.
 * Later steps are started from the completion listener and from scheduled tasks.
 */
public class MainActivity extends Activity {

	DbHelper prefs;
	
    PublicApp publicApp;
	
	boolean started = true;
	
	Boolean ready = true;
	
	int prevHoldTime;
	int prevAdTime;
	int adId;
	int holdTime;
	
	private static MediaPlayer introPlayer; 
	
	String prevAdFileName;
	
	private Handler handler = new Handler();
	private Runnable splashRunnable;
	
	private void startCodePoll(){
		new MainPollThread(this).start();
	}
	
	/**
	 * Posts a MainStartupTask on the main-thread handler after the given number of milliseconds.
	 * onDestroy removes it so it cannot run after the activity is gone.
	 */
	final void scheduleSplash(int interval){
        splashRunnable = new MainStartupTask(this);

        handler.postDelayed(splashRunnable, interval);
    }
	
	/**
	 * Runs AdRequestTask on its own thread, so its work stays off the main thread. The task is
	 * given the application context.
	 */
	final void startAdRequest(int adTime){
    	Context applicationContext = getApplicationContext();    	
    	new Thread(new AdRequestTask(this, applicationContext, adTime)).start();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = DbHelper.getInstance(this, "family_album", 2);

		requestWindowFeature(Window.FEATURE_NO_TITLE); //申明无标题
		
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		MessageManager.getInstance().initialize(getApplicationContext());
		AppUtils.copyRawResources(AppConstants.albumDir, this);
		
		publicApp = PublicApp.getInstance();

		// mkdir creates only the last path level and fails if the parent folder does not exist.
		File albumdir = new File(AppConstants.adDir);
		if(!albumdir.exists()){
			albumdir.mkdir();
		}
		
		startCodePoll();

		// MediaPlayer.create returns a player that is already prepared, so start() can follow
		// straight away. The field is static; onDestroy releases the player.
		introPlayer = MediaPlayer.create(MainActivity.this, R.raw.intro);
		introPlayer.start();
		introPlayer.setOnCompletionListener(new MainCompletionListener(this));
		
		// Must come after requestWindowFeature, because requesting a window feature once content
		// is set throws.
		setContentView(R.layout.splash);
		
	}

	@Override
    protected void onDestroy() {
    	handler.removeCallbacks(splashRunnable);
    	// A released player does not complete, so no startup is scheduled for this gone screen.
    	introPlayer.release();
        super.onDestroy();
    }
    
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
 
    
    protected void onResume() {
        // Forcing landscape can recreate the activity, so the request is only made when the
        // orientation is not already landscape.
        if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
