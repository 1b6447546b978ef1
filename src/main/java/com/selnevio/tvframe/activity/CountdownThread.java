/*
 * Counts seconds on the activity's shared touchCount until it reaches 60. At 59 it sends message 2
 * to the touch handler and resets the touch state.
 */
package com.selnevio.tvframe.activity;

/**
 * 计时线程，每秒计数一次，计满60秒结束
 */
class CountdownThread extends Thread {
    final AlbumBasedActivity activity;

    CountdownThread(AlbumBasedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting from 0 the loop ends after about 60 seconds. Lowering touchCount elsewhere
        // makes the thread run longer.
        while (activity.touchCount < 60) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 触摸计数自增
            activity.touchCount++;
            // 计数到59时发送消息2并复位触摸状态
            if (activity.touchCount == 59) {
                activity.touchHandler.sendEmptyMessage(2);
                activity.firstTouch = true;
                activity.app.setTouchState(false);
            }
        }
    }
}
