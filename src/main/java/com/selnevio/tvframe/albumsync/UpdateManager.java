/*
 * Holds the state shared by the self-update helpers and the steps they call back into.
 * checkForUpdate reads the local version code and starts UpdateChecker; when a newer build is
 * reported, showUpdateDialog offers it. UpdateClickListener then opens showProgressDialog, which
 * starts ApkDownloader, and UpdateHandler relays its progress and finally calls installApk. The
 * fields are package-private so these helpers can read and write them directly.
 */
package com.selnevio.tvframe.albumsync;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.consts.PublicApp;

import java.io.File;

public class UpdateManager {

    Context context;
    /**
     * Stays "empty" until the checker gets an answer, then holds the server URL or "" for no
     * update; that URL later names the remote path and the local file.
     */
    String latestVersion = "empty";
    boolean cancelled = false;
    Boolean running = true;
    int progress;//进度
    ProgressBar progressBar;//进度条
    Dialog progressDialog;//进度弹窗
    String downloadDir;//下载目录
    int localVersion;//本地版本
    DbHelper prefs;
    PublicApp publicApp;
    //主线程工作 - 进度条更新，下载完成后操作
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler(this);

    public UpdateManager(Context context) {
        this.context = context;
        prefs = DbHelper.getInstance(context, "family_album", 2);
        publicApp = PublicApp.getInstance();
    }


    final void showUpdateDialog() {//显示升级提示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(R.string.soft_update_info);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateClickListener(this));
        builder.setNegativeButton(R.string.soft_update_later, new LaterClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void showProgressDialog() {//显示进度条弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        builder.setView(view);
        builder.setNegativeButton(R.string.soft_update_cancel, new CancelClickListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }

    private void startDownload() {//开始下载
        new ApkDownloader(this).start();
    }

    final void installApk() {//安装APK
        File apkfile = new File(downloadDir, latestVersion);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

    public void checkForUpdate() {//检查更新
        localVersion = AppUtils.getVersionCode(context);
        // Returns at once; all network work happens on the new thread.
        new Thread(new UpdateChecker(this)).start();

    }


}
