/*
 * Timer callback that posts an empty SHORT_DELAY message to TaskScheduler's stored short handler.
 */
package com.selnevio.tvframe.albumsync;

import java.util.TimerTask;

class ShortDelayTask extends TimerTask {

	@Override
	public void run() {
		TaskScheduler.shortHandler.sendEmptyMessage(TaskScheduler.SHORT_DELAY);
	}

}
