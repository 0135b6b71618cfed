/*
 * Builds and immediately shows a two-button AlertDialog. The negative (left) button calls
 * onLeftClick and the positive (right) button calls onRightClick.
 */
package com.lorrazo.common.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorrazo.common.tools.interfaces.OnCustomClickLister;

/**
 * 两个按钮的提示框，创建即显示，点按钮后关闭
 */
public class CustomDialog {

    /**
     * l must not be null, or the first click throws. setCancelable(false) blocks the back key, so
     * the dialog closes only through a button.
     */
    public CustomDialog(Context ctx, String title, String message, String leftText, String rightText, final OnCustomClickLister l) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        l.onLeftClick();
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        l.onRightClick();
                    }
                })
                .show();
    }
}
