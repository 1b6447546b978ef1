/*
 * Handles the confirm button of the update prompt: closes it and opens the progress dialog, which
 * starts the download.
 */
package com.selnevio.tvframe.albumsync;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    UpdateClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {            //确定升级
        dialog.dismiss();
        owner.showProgressDialog();
    }
}
