/*
 * Builds and shows a list dialog with two picture sources. The first item calls onUpClick, the
 * second calls onDownClick, and Cancel only closes the dialog.
 */
package com.lorrazo.common.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorrazo.common.tools.interfaces.OnSelectPicClickLister;

/**
 * 选择图片来源的对话框，创建即显示：拍照回调 onUpClick，相册回调 onDownClick
 */
public class SelectPicDialog {

    public SelectPicDialog(Context context, final OnSelectPicClickLister lister) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so a callback that
                        // opens the camera or gallery starts with the list already closed.
                        dialog.dismiss();
                        // Index 0 is "拍照". Any other index goes to onDownClick, and only index 1
                        // exists.
                        if (which == 0) {
                            lister.onUpClick();
                        } else {
                            lister.onDownClick();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
