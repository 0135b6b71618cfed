/*
 * Turns height changes of this layout into keyboard show and hide events. onSizeChanged compares
 * the new height with the old one and, when they differ, tells the listener whether the view
 * shrank and by how many pixels. A listener set after a change misses that change.
 */
package com.httpapi.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据自身高度的变化判断软键盘的弹出与收起（需 adjustResize）
 */
public class KeyRelLayout extends RelativeLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean active, int h);
    }

    private KeyboardLayoutListener listener;

    public KeyRelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardLayoutListener l) {
        listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, so that pass is skipped. For example, going from 1800 to
        // 1100 reports active=true with h=700, and going back from 1100 to 1800 reports false with
        // 700.
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onKeyboardStateChanged(h < oldh, Math.abs(oldh - h));
        }
    }
}
