/*
 * Callback pair for a tap and a long press on one position.
 */
package com.lorrazo.common.tools.interfaces;

public interface MyOnClickListener {
    void click(int position);

    void longClick(int position);
}
