/*
 * Runs on the thread that built UpdateManager: message 1 pushes progress to the bar, and message 2
 * installs the downloaded file.
 */
package com.selnevio.tvframe.albumsync;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager owner;

    UpdateHandler(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://更新进度条
                // progressBar is assigned in showProgressDialog before the download thread starts,
                // so it is set when these messages arrive.
                owner.progressBar.setProgress(owner.progress);
                break;
            case 2://安装APK
                owner.installApk();
                break;
        }
    }
}
