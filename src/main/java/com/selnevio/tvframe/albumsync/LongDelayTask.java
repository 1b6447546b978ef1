/*
 * Timer callback that posts an empty LONG_DELAY message to TaskScheduler's stored long handler.
 */
package com.selnevio.tvframe.albumsync;

import java.util.TimerTask;

class LongDelayTask extends TimerTask {

	@Override
	public void run() {
		TaskScheduler.longHandler.sendEmptyMessage(TaskScheduler.LONG_DELAY);
	}

}
