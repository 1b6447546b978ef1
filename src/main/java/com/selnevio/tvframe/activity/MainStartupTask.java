/*
 * Chooses the first screen after start-up from stored ad settings. With no ads it goes to the
 * first album screen, and with a nonzero hold time on the latest ad it goes to AdActivity.
 * Otherwise it reads an earlier ad to choose between the album screen and Ad2Activity. Values read
 * from the cursors are kept on activity fields.
 */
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
     * Each branch starts exactly one screen and finishes this one. startAdRequest runs only
     * on the two branches that do not lead to AdActivity.
     */
    @Override
    public void run() {
        // 存在广告设置时，读取广告id和hold_time
        if (activity.prefs.getAdCount() != 0) {
            Cursor latestAd = activity.prefs.queryLatestAd();
            // Each row overwrites adId and holdTime, so the last row wins. With no rows both
            // fields keep their earlier values.
            while (latestAd.moveToNext()) {
                activity.adId = latestAd.getInt(latestAd.getColumnIndex("ad_id"));
                activity.holdTime = latestAd.getInt(latestAd.getColumnIndex("hold_time"));
            }
            latestAd.close();
            // hold_time为0时，读取对应广告的信息
            if (activity.holdTime == 0) {
                // adId comes from the last ad_state row. If this query returns no rows, the fields
                // keep their earlier values.
                Cursor previousAd = activity.prefs.queryAdBeforeId(activity.adId);
                while (previousAd.moveToNext()) {
                    activity.prevAdTime = previousAd.getInt(previousAd.getColumnIndex("ads_time"));
                    activity.prevHoldTime = previousAd.getInt(previousAd.getColumnIndex("hold_time"));
                    activity.prevAdFileName = previousAd.getString(previousAd.getColumnIndex("adfilename"));
                }
                previousAd.close();
                // 以广告时长启动后台任务
                activity.startAdRequest(activity.prevAdTime);
                // For example, latest hold_time 0 and earlier hold_time 5 start Ad2Activity with
                // htime 5. An earlier hold_time of 0 goes straight to the album screen.
                if (activity.prevHoldTime == 0) {
                    // 广告的hold_time为0时，直接进入相册首页
                    Intent intent = new Intent(activity, AlbumFirstActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // The fade transition is set right after finish, where Android applies it to
                    // this activity switch.
                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    // 否则带上广告参数启动Ad2Activity
                    Bundle extras = new Bundle();
                    // The keys oldtime, htime and filename are how Ad2Activity receives these
                    // values, so renaming one here breaks that link.
                    extras.putInt("oldtime", activity.prevAdTime);
                    extras.putInt("htime", activity.prevHoldTime);
                    extras.putString("filename", activity.prevAdFileName);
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
            activity.startAdRequest(0);
            // 相册首页展示
            Intent intent = new Intent(activity, AlbumFirstActivity.class);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
