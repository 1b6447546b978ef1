/*
 * Runs on the worker thread started by checkForUpdate, asking the server for a newer build and, if
 * one is reported, showing the update prompt from this thread.
 */
package com.selnevio.tvframe.albumsync;

import android.os.Looper;
import android.util.Log;

import com.selnevio.tvframe.activity.AlbumBasedActivity;

class UpdateChecker implements Runnable {
    final UpdateManager owner;

    UpdateChecker(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The thread gets its own Looper so the dialog built in showUpdateDialog has one to post
        // to; Looper.loop below keeps it serving.
        Looper.prepare();
        // Repeats only while the server's answer is the literal "empty"; any other answer,
        // including "" for no update, clears running. A missing code skips the check.
        while (owner.running && !owner.prefs.getCc().equalsIgnoreCase("")) {
                try {
                    owner.latestVersion = ApiClient.checkUpdate(owner.context, owner.prefs.getCc(), owner.localVersion);
                    Log.d("升级URL", "" + owner.latestVersion);
                    if (!owner.latestVersion.equalsIgnoreCase("empty")) {
                        owner.running = false;
                    }
                    if (owner.latestVersion.equalsIgnoreCase("")) {
                        owner.publicApp.setNotify(false);
                        AlbumBasedActivity.isForeground = true;
                        Log.d("现在display的值是", "" + AlbumBasedActivity.isForeground);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.running = false;
                }

        }
        if (owner.latestVersion.equalsIgnoreCase("empty") || owner.latestVersion.equalsIgnoreCase(""))
            return; // no dialog, so no looper is needed
        else {
            Log.d("现在的URL是  ", "" + owner.latestVersion);
            AlbumBasedActivity.isForeground = false;
            owner.showUpdateDialog();
        }
        Looper.loop();
    }
}
