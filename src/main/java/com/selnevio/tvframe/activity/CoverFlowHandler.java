/*
 * Cover flow message handler that calls the activity's finishIfNotTouching on a LONG_DELAY
 * message. Other message codes are ignored.
 */
package com.selnevio.tvframe.activity;

import android.os.Handler;
import android.os.Message;

import com.selnevio.tvframe.albumsync.TaskScheduler;

/**
 * Cover Flow消息处理器
 */
class CoverFlowHandler extends Handler {
    final CoverFlowActivity activity;

    CoverFlowHandler(CoverFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == TaskScheduler.LONG_DELAY) {
            activity.finishIfNotTouching();
        }
    }
}
