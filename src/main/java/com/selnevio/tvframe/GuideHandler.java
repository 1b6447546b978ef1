/*
 * Handles messages for the setup guide pager. Code 0 only logs. Code 2 plays a bundled sound, and
 * when it ends PlayerCompletionListener releases it and moves the pager. Other codes do nothing.
 */
package com.selnevio.tvframe;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnevio.tvframe.viewpager.GuideViewPager;

public class GuideHandler extends Handler {

	GuideViewPager viewPager;
	private Context context;
	/**
	 * Static, so all instances share one player, and each code-2 message replaces the reference
	 * with a new one.
	 */
	private static MediaPlayer player;

	public GuideHandler(GuideViewPager viewPager, Context context) {
		this.viewPager = viewPager;
		this.context = context;
	};
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Log.d("配置页面", "起作用");
			Log.d("配置页面", "bu起作用");
		} else if (msg.what == 2) {
			player = MediaPlayer.create(context, R.raw.bindcomplete);
			player.start();
			player.setOnCompletionListener(new PlayerCompletionListener(this));
		}
	}
}
