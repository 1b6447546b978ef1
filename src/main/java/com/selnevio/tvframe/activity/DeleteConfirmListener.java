/*
 * Confirms deletion of the picture shown in the image pager. It rereads the cached file list,
 * takes the file name of the current page, records it as deleted in app state and removes it from
 * the database. On success it opens the first album screen and finishes the pager and cover flow
 * instances; otherwise it shows a refusal toast. The dialog is dismissed either way.
 */
package com.selnevio.tvframe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.views.CustomToast;

/**
 * 删除确认监听器
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ImagePagerActivity activity;

    DeleteConfirmListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 重新读取图片路径列表，取出当前图片的文件名
        activity.pathList = AppUtils.listCacheFiles();
        Log.d("图片路径", "" + activity.pathList.get(activity.viewPager.getCurrentItem()).toString());
        // The list is reread, so the pager's current index must still fall inside it. For example,
        // "/cache/a/b.jpg" splits on '/' into "", "cache", "a", "b.jpg", and the last part "b.jpg"
        // is the name.
        String[] array = activity.pathList.get(activity.viewPager.getCurrentItem()).toString().split("[/]");
        String fileName = array[(array.length - 1)];
        // The name is recorded and deleteState set to 1 before the database delete. Both stay set
        // even when deletePic returns false.
        activity.appState.addDeletedFile(fileName);
        activity.appState.setDeleteState(1);
        boolean deleted = activity.database.deletePic(fileName);
        // 执行删除操作
        if (deleted) {
            // 如果删除成功，则提示用户删除成功
            CustomToast.makeIconToast(activity, R.drawable.delete_successed, "", Toast.LENGTH_LONG).show();
            // 删除成功后跳转至第一个相册
            Intent intent = new Intent(activity, AlbumFirstActivity.class);
            activity.startActivity(intent);
            // 关闭图片浏览Activity
            if (ImagePagerActivity.instance != null) {
                ImagePagerActivity.instance.finish();
            }
            // 关闭CoverFlow Activity
            if (CoverFlowActivity.instance != null) {
                CoverFlowActivity.instance.finish();
            }
        } else {
            // 如果删除失败，则提示用户无法删除图片
            CustomToast.makeIconToast(activity, R.drawable.delete_forbidden, "", Toast.LENGTH_LONG).show();
        }
        // 关闭对话框
        dialog.dismiss();
    }
}
