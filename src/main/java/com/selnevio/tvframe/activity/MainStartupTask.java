package com.selnevio.tvframe.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.selnevio.tvframe.R;

/**
 * 启动任务：根据广告设置选择要进入的界面
 */
class MainStartupTask implements Runnable {
    final MainActivity activity;

    MainStartupTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each branch starts exactly one screen and finishes this one. startBackgroundTask runs only
     * on the two branches that do not lead to AdActivity.
     */
    @Override
    public void run() {
        // 存在广告设置时，读取广告id和hold_time
        if (activity.prefs.getAdCount() != 0) {
            Cursor aCursor = activity.prefs.queryLatestAd();
            // Every row overwrites the same fields, so only the last row counts.
            while (aCursor.moveToNext()) {
                activity.mode = aCursor.getInt(aCursor.getColumnIndex("ad_id"));
                activity.retryCount = aCursor.getInt(aCursor.getColumnIndex("hold_time"));
            }
            aCursor.close();
            // hold_time为0时，读取对应广告的信息
            if (activity.retryCount == 0) {
                // mode comes from the last ad_state row. If this query returns no rows, the fields
                // keep their earlier values.
                Cursor bCursor = activity.prefs.queryAdBeforeId(activity.mode);
                while (bCursor.moveToNext()) {
                    activity.statusCode = bCursor.getInt(bCursor.getColumnIndex("ads_time"));
                    activity.progress = bCursor.getInt(bCursor.getColumnIndex("hold_time"));
                    activity.savedCode = bCursor.getString(bCursor.getColumnIndex("adfilename"));
                }
                bCursor.close();
                // 以广告时长启动后台任务
                activity.startBackgroundTask(activity.statusCode);
                if (activity.progress == 0) {
                    // 广告的hold_time为0时，直接进入相册首页
                    Intent intent = new Intent(activity, AlbumFirstActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // overridePendingTransition must directly follow startActivity and finish for
                    // the fade to apply to this switch.
                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    // 否则带上广告参数启动Ad2Activity
                    Bundle extras = new Bundle();
                    // These extra keys are shared with Ad2Activity. Rename both sides together.
                    extras.putInt("oldtime", activity.statusCode);
                    extras.putInt("htime", activity.progress);
                    extras.putString("filename", activity.savedCode);
                    Intent intent = new Intent(activity, Ad2Activity.class);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            } else {
                // hold_time不为0时，启动AdActivity
                Intent intent = new Intent(activity, AdActivity.class);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        } else {
            // 没有广告设置时，以0启动后台任务
            activity.startBackgroundTask(0);
            // 相册首页展示
            Intent intent = new Intent(activity, AlbumFirstActivity.class);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
