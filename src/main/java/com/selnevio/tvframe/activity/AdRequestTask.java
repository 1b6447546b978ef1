package com.selnevio.tvframe.activity;

import android.content.Context;
import android.util.Log;

import com.selnevio.tvframe.albumsync.AdsDownloadThread;
import com.selnevio.tvframe.albumsync.ApiClient;
import com.selnevio.tvframe.albumsync.AppUtils;

import org.json.JSONObject;

/**
 * 异步任务：检查并下载广告资源
 */
class AdRequestTask implements Runnable {
    final MainActivity activity;
    private final Context context;
    private final int adTime;

    AdRequestTask(MainActivity activity, Context context, int adTime) {
        this.activity = activity;
        this.context = context;
        this.adTime = adTime;
    }

    @Override
    public void run() {
        // Runs only while ready is set, the network is up and a device id exists. The attempt
        // clears ready, with or without an exception, so it runs once.
        while (this.activity.ready && AppUtils.isNetworkAvailable(this.context) && !this.activity.prefs.getCc().equalsIgnoreCase("")) {
            try {
                Log.d("测试", "运行到这里");
                // 获取需要下载的广告资源信息
                JSONObject ads = ApiClient.checkAds(this.context, this.activity.prefs.getCc(), 1, this.adTime);
                // 如果服务器返回的数据不为空，则启动下载线程
                if (ads != null) {
                    new AdsDownloadThread(ads, this.context).start();
                }
                // 任务状态复位
                this.activity.ready = false;
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.ready = false;
            }
        }
    }
}
