/*
 * Callback run after a list's selection changes, passing the number of items now selected.
 */
package com.lorrazo.group.interfac;

/**
 * 列表选中项变化后回调：size 为当前选中的个数
 */
public interface UpdateDataListener {

    void updateData(int size);
}
