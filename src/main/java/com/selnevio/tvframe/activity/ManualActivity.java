/*
 * Landscape, full-screen page that shows the verification code stored in DbHelper, with a join
 * button and a back button. The join button, its onClick path and joinBtn call openPromotionPage,
 * which opens WebActivity on a promotion page carrying that code. Back leaves with a slide
 * animation. The code is read once in onCreate, so every later open uses that value.
 */
package com.selnevio.tvframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dmx.web.WebActivity;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.consts.PublicApp;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.umeng.analytics.MobclickAgent;

public class ManualActivity extends Activity implements View.OnClickListener{

	private DbHelper prefs;
	private Button backButton, joinButton;
	private TextView verificationText;
	/**
	 * Set once in onCreate from DbHelper and appended by openPromotionPage to the address it
	 * opens.
	 */
	private String code;
	private PublicApp publicApp;
	
	/**
	 * Passes the address in the "url" extra to WebActivity; this activity is not finished, so it
	 * stays under the web page.
	 */
	private void openPromotionPage(){
		Intent wintent = new Intent(ManualActivity.this, WebActivity.class);
		wintent.putExtra("url", "http://tv.example:8080/promotion?type=stb&code="+code);
		startActivity(wintent);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev){ //按键事件回调
		if(ev.getAction() == KeyEvent.KEYCODE_BACK){
			onBackPressed();
		}
		if(ev.getAction() == KeyEvent.KEYCODE_DPAD_CENTER){
			openPromotionPage();
		}
		return super.dispatchKeyEvent(ev);
	}
	
	public void joinBtn(View view){
		openPromotionPage();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Called after super.onBackPressed has begun the exit, so the slide-out animation applies
		// to that exit.
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}

	
	@Override
	public void onClick(View view){
		if(view.getId() == R.id.joinbtn){
			openPromotionPage();
		}
		if(view.getId() == R.id.manual_back){
			onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); //申明无标题
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		prefs = DbHelper.getInstance(this, "family_album", 2);
		
		setContentView(R.layout.activity_manual2);
		
		verificationText = (TextView)findViewById(R.id.manual_verification);
		backButton = (Button)findViewById(R.id.manual_back);
		joinButton = (Button)findViewById(R.id.joinbtn);
		
		// The join button takes focus first, so a remote's center key presses it without moving
		// focus.
		joinButton.requestFocus();
		
		joinButton.setOnClickListener(this);
		
		code = prefs.getVerificationCode();
		verificationText.setText(code);
		
		backButton.setOnClickListener(this);
		
		publicApp = PublicApp.getInstance();
		// Registers this screen as the context held by the shared PublicApp.
		publicApp.setContext(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.KEYCODE_DPAD_CENTER){
			openPromotionPage();
		}
		return super.onKeyDown(keyCode, event);
	}


	protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
 
    
    protected void onResume() {
        // Forces landscape on each resume, calling setRequestedOrientation only when the
        // orientation differs, before super.onResume and the analytics resume.
        if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
