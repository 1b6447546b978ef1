/*
 * Handles the cancel button of the progress dialog: dismisses it, clears the notify flag and sets
 * cancelled, which ApkDownloader reads after each written block to stop.
 */
package com.selnevio.tvframe.albumsync;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    CancelClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {            //取消下载
        dialog.dismiss();
        owner.publicApp.setNotify(false);
        owner.cancelled = true;
    }
}
