/*
 * Handles the "later" button of the update prompt: clears the notify flag, marks the album as
 * foreground again and reopens AlbumFirstActivity before closing the dialog.
 */
package com.selnevio.tvframe.albumsync;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnevio.tvframe.activity.AlbumBasedActivity;
import com.selnevio.tvframe.activity.AlbumFirstActivity;

class LaterClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    LaterClickListener(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {//稍后提醒
        owner.publicApp.setNotify(false);
        AlbumBasedActivity.isForeground = true;
        Intent intent = new Intent(this.owner.context, AlbumFirstActivity.class);
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.context.startActivity(intent);
        dialog.dismiss();
    }
}
