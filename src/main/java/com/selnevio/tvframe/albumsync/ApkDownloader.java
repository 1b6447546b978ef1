/*
 * Downloads the update file named by latestVersion from the server's upload/version/ path into
 * download/ on external storage, on its own thread. Each block read posts message 1 for the
 * progress bar, end of stream posts message 2 to install, and the cancelled flag stops the loop.
 * Whatever happens, the thread then clears the notify flag, sets isForeground and dismisses the
 * progress dialog.
 */
package com.selnevio.tvframe.albumsync;

import android.os.Environment;

import com.selnevio.tvframe.activity.AlbumBasedActivity;
import com.selnevio.tvframe.consts.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloader extends Thread {
    final UpdateManager owner;

    ApkDownloader(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void run() {
        try {
            // With no mounted storage nothing is fetched, and only the cleanup below runs.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdpath = Environment.getExternalStorageDirectory() + "/";
                owner.downloadDir = sdpath + "download";
                URL url = new URL(AppConstants.serverUrl + "upload/version/" + owner.latestVersion);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(owner.downloadDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                // latestVersion, the string returned by the update check, names both the remote
                // path and the local file; installApk rebuilds the same path from downloadDir.
                File apkfile = new File(owner.downloadDir, owner.latestVersion);
                FileOutputStream fos = new FileOutputStream(apkfile);
                try {
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numread = ins.read(buf);
                        count += numread;
                        // Percentage of getContentLength; e.g. length 2048 after one 1024-byte
                        // read gives (1024/2048)*100 = 50.
                        owner.progress = (int) (((float) count / length) * 100);
                        owner.handler.sendEmptyMessage(1);
                        if (numread <= 0) {
                            //下载完成，通知安装
                            owner.handler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        // Checked only after a block is written, so cancelling ends the loop
                        // without sending message 2 and installation never starts.
                        if (owner.cancelled) {
                            break;
                        }
                    }
                } finally {
                    fos.close();
                    ins.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        owner.publicApp.setNotify(false);
        AlbumBasedActivity.isForeground = true;
        owner.progressDialog.dismiss();
    }
}
