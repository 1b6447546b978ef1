/*
 * Cancel handler for the delete dialog that only dismisses the dialog. The picture, database and
 * app state stay untouched.
 */
package com.selnevio.tvframe.activity;

import android.content.DialogInterface;

/**
 * 删除取消监听器
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ImagePagerActivity activity;

    DismissDialogListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击删除取消，则直接关闭对话框
        dialog.dismiss();
    }
}
