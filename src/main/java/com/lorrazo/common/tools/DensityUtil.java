/*
 * Converts density-independent pixels to whole screen pixels for the current display.
 */
package com.lorrazo.common.tools;

import android.content.Context;

public class DensityUtil {

    /** dp 转为像素 */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
