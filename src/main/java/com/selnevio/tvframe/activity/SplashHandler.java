/*
 * Updates the splash screen from messages. Message 1 shows the bound state; message 2 shows the
 * bind button while no verification exists and counts how often it arrives.
 */
package com.selnevio.tvframe.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.views.CustomToast;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            this.activity.showBoundState();
        }

        // Message 2 increments timeoutCount on every call, even when verification is present.
        if (message.what == 2) {
            // 尚无验证信息时显示绑定按钮
            if (this.activity.publicApp.getVerification().equalsIgnoreCase("")) {
                this.activity.showBindButton();
            }

            this.activity.timeoutCount++;

            // 累计3次仍无验证信息时提示网络不佳，并重新计数
            if ((this.activity.timeoutCount >= 3) && (this.activity.publicApp.getVerification().equalsIgnoreCase(""))) {
                CustomToast.makeIconToast(this.activity.getApplicationContext(), R.drawable.hint_tryagain, "网络状况不佳，请稍后重试", Toast.LENGTH_LONG).show();
                this.activity.timeoutCount = 0;
            }
        }
    }
}
