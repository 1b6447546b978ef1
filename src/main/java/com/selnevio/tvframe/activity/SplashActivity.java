/*
 * Runs a four-page guide in a GuideViewPager and plays asset clips 1.mp3 to 4.mp3 for the page
 * shown. Progress lives in the shared PublicApp: the current clip's sequence, the furthest page
 * reached, the page number and whether the clip has ended. When a clip ends, pages 0 and 1 turn
 * the pager and page 2 starts SplashSoundThread, while onKeyDown holds back right presses until
 * then. Page 2 shows the binding code or a button that starts BindPollThread, whose result returns
 * through timeoutHandler. onCreate builds the player and handlers, and each onResume rebuilds the
 * pages.
 */
package com.selnevio.tvframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevio.tvframe.GuideHandler;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.adapter.ViewListPagerAdapter;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.viewpager.GuideViewPager;
import com.selnevio.tvframe.views.CustomToast;
import com.selnevio.tvframe.views.SmsDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener, View.OnClickListener
	 {

	/**
	 * onCreate points this at the newest instance so other classes can reach the screen
	 * statically.
	 */
	public static SplashActivity instance = null; 
	
	private ViewListPagerAdapter pagerAdapter;
	GuideViewPager viewPager; 
	private LayoutInflater inflater;
	/**
	 * The four inflated guide layouts in page order; a page's index here is the position used by
	 * onPageSelected and playGuideAudio.
	 */
	private List guideViews;
	/**
	 * A SplashHandler built in onCreate; BindPollThread sends it 1 when a verification arrives,
	 * and the bind button queues 2 for 60 seconds later.
	 */
	Handler timeoutHandler;
	static MediaPlayer sharedPlayer;

	private TextView boundContentText;
	private TextView boundTitleText;
	private TextView boundCodeText;
	
	private ImageView bgImageView;
	
	private Button boundButton;
	private ImageView replayImage1;
	private ImageView replayImage2;
	private ImageView replayImage3;
	private ImageView replayImage4;
	
	private GuideHandler guideHandler;
	
	/**
	 * One player reused for every clip: created in onCreate, reset for each clip in
	 * playGuideAudio, released and nulled in onDestroy.
	 */
	private static MediaPlayer bgmPlayer;


	/**
	 * Starts true and is cleared on reaching page 1; while true, each clip completion hooks page
	 * 0's replay image again.
	 */
	private Boolean replay1Shown = true;
	Boolean waitingForBind = true;
	/**
	 * Loop flag read by BindPollThread, which clears it once a verification arrives.
	 */
	boolean polling = true;
	int timeoutCount = 0;

	Context appContext;
	
	PublicApp publicApp;
	DbHelper prefs;
	
	/**
	 * Called from every onResume, so each return builds a fresh adapter, goes to page 0 and plays
	 * clip 0.
	 */
	private void initGuidePages() {
		
		inflater = LayoutInflater.from(this);
		guideViews = new ArrayList();
		
		guideViews.add(inflater.inflate(R.layout.guide01, null));
		guideViews.add(inflater.inflate(R.layout.guide02, null));
		guideViews.add(inflater.inflate(R.layout.guide03, null));
		guideViews.add(inflater.inflate(R.layout.guide04, null));
		
		
		pagerAdapter = new ViewListPagerAdapter(guideViews);
		
		viewPager = (GuideViewPager) findViewById(R.id.guideViewPager);
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0); //滑到指定下标
		viewPager.setOnPageChangeListener(this);	
	
		playGuideAudio(0);
	}
	
	private void startBindPolling(){	
		new BindPollThread(this).start();
	}
	
    /**
     * Stops and resets bgmPlayer, marks the new clip as not ended (clip state 0), sets the
     * sequence to index and loads asset index+1 as an MP3 before starting it. Indexes 0 to 3 map
     * to 1.mp3 to 4.mp3.
     */
    private void playGuideAudio(int index) {
    	publicApp.setClipState(0);
        if(bgmPlayer.isPlaying())
        	bgmPlayer.stop();
        
        // reset returns the player to its idle state, which setDataSource requires, whether or not
        // the old clip was still playing.
        bgmPlayer.reset();
        
       	// The furthest page reached only grows. For example, furthest page 2 with index
       	// 1 stays 2.
       	if(publicApp.getFurthestPage()<=index)
       		publicApp.setFurthestPage(index);

        AssetManager am = getAssets();
        AssetFileDescriptor afd = null;
        try{
           if(index == 0){
        	   publicApp.setSequence(0);
        	   afd = am.openFd("1.mp3");
           }else if(index == 1){
        	   publicApp.setSequence(1);
        	   afd = am.openFd("2.mp3");
           }else if(index == 2){
        	   publicApp.setSequence(2);
        	   afd = am.openFd("3.mp3");
           }else if(index == 3){
        	   publicApp.setSequence(3);
        	   afd = am.openFd("4.mp3");
           }
 
           // Offset and length select just this asset's bytes; afd can be closed once the data
           // source is set, as the player keeps its own reference.
           bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());  
           afd.close();
           bgmPlayer.prepare();
      
        }catch (IOException e) {  
            e.printStackTrace();  
        }  
        bgmPlayer.start();
        // onCompletion reads the sequence set above to choose the next step for this clip.
        bgmPlayer.setOnCompletionListener(this);
    }

    
    /**
     * Switches page 2 to the bound layout: hides the get-code button, shows the title, background
     * and content, and writes the verification into boundCodeText. boundCodeText must already be
     * looked up, as onPageSelected(2) does.
     */
    final void showBoundState(){
		bgImageView = (ImageView)findViewById(R.id.bgImageView);
		
		boundContentText = (TextView)findViewById(R.id.boundContentTextview);
		boundTitleText = (TextView)findViewById(R.id.boundTitle);
		
		boundButton = (Button)findViewById(R.id.boundBtn);
		boundButton.setVisibility(View.GONE);
		
		boundTitleText.setVisibility(View.VISIBLE);
		bgImageView.setVisibility(View.VISIBLE);
		boundContentText.setVisibility(View.VISIBLE);
		
		boundCodeText.setText("      "+publicApp.getVerification());
	}
    
    /**
     * Shows the get-code button and hides the bound views. boundTitleText, bgImageView and
     * boundContentText must already be looked up, as onPageSelected(2) does before calling this.
     */
    final void showBindButton(){
    	
    	boundButton = (Button)findViewById(R.id.boundBtn);
		boundButton.setVisibility(View.VISIBLE);
		boundButton.setOnClickListener(this);
		boundButton.setEnabled(true);
		boundButton.setBackgroundResource(R.drawable.selector_btn_getboundcode);
		boundButton.setText("获取绑定码");
		
		boundTitleText.setVisibility(View.GONE);
		bgImageView.setVisibility(View.GONE);
		boundContentText.setVisibility(View.GONE);
    }
    
    /**
     * The confirm button opens Wi-Fi settings through WifiSettingsListener; the cancel button
     * closes the dialog through DismissListener.
     */
    private void showNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("需要连接互联网才能绑定微相框，请设置网络");
		builder.setTitle("请您设置网络");
		builder.setPositiveButton("确认", new WifiSettingsListener(this));
		builder.setNegativeButton("取消", new DismissListener(this));
		builder.create().show();
	}
    
    /**
     * Runs each time the pager lands on a page. It hooks that page's replay image, does the
     * binding setup on page 2 and sets new-photo mode on page 3. It then records the page number
     * and plays the page's clip.
     */
    @Override
	public void onPageSelected(int position) {
		
		if(position == 0){
			replayImage1 = (ImageView)findViewById(R.id.replayimageView1);
			replayImage1.setOnClickListener(this);
		}
		if(position == 1){
			replay1Shown = false;
			replayImage2 = (ImageView)findViewById(R.id.replayimageView2);
			replayImage2.setOnClickListener(this);
		}
		
		if(position == 2){
			bgImageView = (ImageView)findViewById(R.id.bgImageView);
			boundContentText = (TextView)findViewById(R.id.boundContentTextview);
			boundTitleText = (TextView)findViewById(R.id.boundTitle);
			
			replayImage3 = (ImageView)findViewById(R.id.replayimageView3);
			replayImage3.setOnClickListener(this);
			
			// Uses the same view id as boundContentText, so writing the code replaces the content
			// text.
			boundCodeText = (TextView)findViewById(R.id.boundContentTextview);
			
			// A non-empty verification means a code is already known. getVerification must not return
			// null here.
			if(!publicApp.getVerification().equalsIgnoreCase("")){
				
				boundButton = (Button)findViewById(R.id.boundBtn);
				boundButton.setVisibility(View.GONE);
				boundCodeText.setText("    "+publicApp.getVerification());
				
			}else{
				
				// The button is shown first; the check below hides it again when a stored code was
				// just copied in.
				showBindButton();
				
				// A stored verification code is reused as the verification. With none, polling starts
				// only when the network is up.
				String verificationCode = prefs.getVerificationCode();
				if(verificationCode.equals("")){
					if(AppUtils.isNetworkAvailable(this))
						startBindPolling();
					else
						CustomToast.makeIconToast(getApplicationContext(), R.drawable.hint_failtoconnect,"请检查网络", Toast.LENGTH_LONG).show();
				}else{
					publicApp.setVerification(verificationCode);
				}

				// Re-read after the branch above, so a stored code shows the bound views at once;
				// when polling starts instead, the button stays visible.
				if(!publicApp.getVerification().equals("")){
					
					boundButton.setVisibility(View.GONE);

					boundTitleText.setVisibility(View.VISIBLE);
					bgImageView.setVisibility(View.VISIBLE);
					boundContentText.setVisibility(View.VISIBLE);
					
					boundCodeText.setText("    "+publicApp.getVerification());

				}

			}
		}
		if(position == 3){
			replayImage4 = (ImageView)findViewById(R.id.replayimageView4);
			replayImage4.setOnClickListener(this);
			
			publicApp.setNewPicMode(1);
 
		}

		// Runs for every position after the page setup, so the page number and clip follow each
		// move.
		publicApp.setPageNumber(position);
        playGuideAudio(position);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	
	/**
	 * On any key-down while clip 3 is the current sequence, focus moves to button1 before normal
	 * dispatch; other sequences dispatch unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(publicApp.getSequence() == 3){
				Button button1 = (Button)findViewById(R.id.button1);
				
				button1.requestFocus();
			
			}else if(publicApp.getSequence() == 2){
				
			}else{
				
			}
		}			
		return super.dispatchKeyEvent(event);
	};
    
	/**
	 * Opens the album and finishes this screen only when DbHelper reports a binding; otherwise a
	 * toast sends the user back to the binding page.
	 */
	public void enterAlbum(View view){
		
		if(prefs.isBind()){
			startActivity(new Intent(this,AlbumFirstActivity.class)); //进入影集
			finish();
		}else{
			CustomToast.makeIconToast(getApplicationContext(), R.drawable.hint_backandbinding,"请回到上一页进行绑定", Toast.LENGTH_LONG).show();
		}
	 }

	/**
	 * Opens SmsDialog only while PublicApp's SMS-ready flag is set; otherwise a toast asks the
	 * user to try again later.
	 */
	public void forwardBtnClick(View view){
		
		if(publicApp.getSmsReady()){
			SmsDialog mDialog = new SmsDialog(this);
			mDialog.setTitle("转发绑定码");
			mDialog.show();
		}else{
			Toast.makeText(getApplicationContext(), "短信已发送，要重发请稍后再试",Toast.LENGTH_LONG).show();
		}
        
    }
	
	/**
	 * Each replay image replays its page's clip. The bind button is checked separately from the
	 * replay chain.
	 */
	@Override
	public void onClick(View v) {

	    if(v.getId() == R.id.replayimageView1){
			playGuideAudio(0);
		}

		else if(v.getId() == R.id.replayimageView2){
			playGuideAudio(1);
		}
		else if(v.getId() == R.id.replayimageView3){
			playGuideAudio(2);
		}
		else if(v.getId() == R.id.replayimageView4){
			playGuideAudio(3);
		}	
		
		if(v.getId() == R.id.boundBtn){
			
			// Offline, the button stays enabled and the network dialog is shown, so the user can
			// retry after setting up a connection.
			if(!AppUtils.isNetworkAvailable(this)){
				
				boundButton.setEnabled(true);
				boundButton.setBackgroundResource(R.drawable.selector_btn_getboundcode);
				
				showNetworkDialog();
			}else{
				
				// Online, the button is greyed out and disabled while BindPollThread runs, and
				// message 2 is queued to timeoutHandler for 60 seconds later.
				boundButton.setTextColor(Color.BLACK);
				boundButton.setText("获取中...");
				boundButton.setBackgroundResource(R.drawable.btn_grey_disabled);
				boundButton.setEnabled(false);
				startBindPolling();
				timeoutHandler.sendEmptyMessageDelayed(2, 60000);
			}
		}
	}
	
	/**
	 * When a clip ends on page 0 or 1, it is marked as heard. The pager advances only if this page
	 * is the furthest reached (furthest page equals sequence). Page 2 starts SplashSoundThread instead.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(replay1Shown){
			replayImage1 = (ImageView)findViewById(R.id.replayimageView1);
			replayImage1.setOnClickListener(this);
		}

		if(publicApp.getSequence() == 0){
			publicApp.setClipState(1);
			// For example, replaying clip 0 after reaching page 1 gives furthest page 1 and sequence 0,
			// so the pager stays.
			if(publicApp.getFurthestPage() == publicApp.getSequence()){
				this.viewPager.setCurrentItem(1);
			}
		}else if(publicApp.getSequence() == 1){
			// Same rule as page 0: only a completion on the furthest page turns the pager, here to
			// page 2.
			publicApp.setClipState(1);
			
			if(publicApp.getFurthestPage() == publicApp.getSequence())
				this.viewPager.setCurrentItem(2);
			
		}else if(publicApp.getSequence() == 2){
	
			if(publicApp.getFurthestPage() == publicApp.getSequence()){
				new SplashSoundThread(this).start(); //新开线程
			} 
			
		}else if(publicApp.getSequence() == 3){

		}
	}  
	
      /**
       * Sets up the window, bgmPlayer, the static instance, PublicApp's GuideHandler and
       * timeoutHandler. Pages and audio wait for onResume, which needs bgmPlayer to exist already.
       */
      @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //申明无标题
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		appContext = this.getApplicationContext();
		
		bgmPlayer = new MediaPlayer();
		
		instance = this;
		publicApp = PublicApp.getInstance();
		
		viewPager = (GuideViewPager) findViewById(R.id.guideViewPager);
    	guideHandler  = new GuideHandler(viewPager,this);
		publicApp.setGuideHandler(guideHandler);
        
        prefs = DbHelper.getInstance(this, "family_album", 2);
        
        timeoutHandler = new SplashHandler(this);
    
    }
  
    
    /**
     * Releases the shared player and nulls it; onPause checks for null before touching it.
     */
    protected void onDestroy() {

    	bgmPlayer.release();
    	bgmPlayer = null;
        super.onDestroy();
        
    }
    
	/**
	 * Returning true swallows the key. Right is blocked at or past the furthest page unless that
	 * page's clip has ended (clip state 1). For example, on page 1 with furthest page 1 while the clip
	 * plays, right is ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			
			// Left is swallowed only when the page number is past the furthest page; false leaves
			// the key unconsumed here.
			if(publicApp.getPageNumber() > publicApp.getFurthestPage()){
				 return true;
			}
			return false;
			
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){			
			if(publicApp.getPageNumber() >= publicApp.getFurthestPage() && !(publicApp.getPageNumber() == publicApp.getFurthestPage() && publicApp.getClipState() == 1)){
				 return true;
			}
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Stops any playing clip and marks the clip as ended (clip state 1) while the screen is away.
     */
    protected void onPause() {
        super.onPause();
        
        if(bgmPlayer != null)
	    	  if(bgmPlayer.isPlaying())
	    		  bgmPlayer.stop();
        
		publicApp.setClipState(1);
        MobclickAgent.onPause(this);
    }
 
    
    /**
     * Forces landscape, then rebuilds the guide through initGuidePages before super.onResume, so
     * each return restarts at page 0 with clip 0.
     */
    protected void onResume() {
    	
        if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
		
		initGuidePages();
		
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
	
}
