/*
 * Shows or hides one button from messages: 1 makes it visible, 2 sets it to GONE, and any other
 * code leaves it as it is.
 */
package com.selnevio.tvframe.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

class ButtonVisibilityHandler extends Handler {
    Button button;

    WeakReference activityRef;

    ButtonVisibilityHandler(Activity activity, Button b) {
        this.activityRef = new WeakReference(activity);
        this.button = b;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 1:
                button.setVisibility(View.VISIBLE);
                return;
            // Case 2 falls out of the switch to the GONE call below. The default and case 1 return
            // before reaching it.
            case 2:
        }
        button.setVisibility(View.GONE);
    }
}
