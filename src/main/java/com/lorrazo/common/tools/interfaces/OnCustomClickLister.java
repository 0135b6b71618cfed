/*
 * Callback pair for a two-button choice: the left or the right action.
 */
package com.lorrazo.common.tools.interfaces;

public interface OnCustomClickLister {
    void onLeftClick();

    void onRightClick();
}
