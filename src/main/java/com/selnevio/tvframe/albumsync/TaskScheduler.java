/*
 * Runs two separate one-shot timers, short at 5 seconds and long at 10 minutes, each ending in an
 * empty message to a caller's Handler. schedule cancels any pending timer of the same kind, stores
 * the handler in a static field and starts a new Timer, whose task reads that field on the timer
 * thread. Other delay values are ignored.
 */
package com.selnevio.tvframe.albumsync;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {
	private static Timer shortTimer;
	private static TimerTask shortTask;
	private static Timer longTimer;
	private static TimerTask longTask;
	public static int SHORT_DELAY = 1;
	public static int LONG_DELAY = 2;
	
	static Handler shortHandler;
	static Handler longHandler;
	
	public static void cancel(int delay) {
		if (delay == SHORT_DELAY) {
			if (shortTimer != null) {
				shortTimer.cancel();
				shortTimer = null;
			}
			if (shortTask != null) {
				shortTask.cancel();
				shortTask = null;
			}
		} else if (delay == LONG_DELAY) {
			if (longTimer != null) {
				longTimer.cancel();
				longTimer = null;
			}
			if (longTask != null) {
				longTask.cancel();
				longTask = null;
			}
		}
	}

	public static void schedule(int delay, Handler handler) {
		cancel(delay);
		if (delay == SHORT_DELAY) {
			shortTimer = new Timer();
			shortHandler = handler;
			shortTask = new ShortDelayTask();
			shortTimer.schedule(shortTask, 1000 * 5);
		} else if (delay == LONG_DELAY) {
			longTimer = new Timer();
			longHandler = handler;
			longTask = new LongDelayTask();
			longTimer.schedule(longTask, 1000 * 60 * 10);
		}
	}
}
