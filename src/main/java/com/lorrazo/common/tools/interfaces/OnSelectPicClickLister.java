/*
 * Callback pair a dialog fires for its upper or lower option.
 */
package com.lorrazo.common.tools.interfaces;

/**
 * 选择图片来源：上面一项拍照，下面一项相册
 */
public interface OnSelectPicClickLister {
    void onUpClick();

    void onDownClick();
}
