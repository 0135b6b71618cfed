/*
 * GridView that grows to the full height of its content.
 */
package com.lorrazo.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容展开的GridView，可放在ScrollView中
 */
public class MatchHeightGridView extends GridView {

    public MatchHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing AT_MOST with the largest size a MeasureSpec can hold (its top two bits store the
        // mode) lets every row be measured, so the grid is not clipped inside a ScrollView.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
