/*
 * Stand-in for the hedgehog RatingBar view: a row of five stars, the first ones filled up to the
 * star count; a tap on a star sets the count and tells the listener.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private static final int COUNT = 5;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            final int star = i + 1;
            TextView tv = new TextView(context);
            tv.setTextSize(20);
            tv.setTextColor(Color.rgb(0xFF, 0xA0, 0x00));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(star);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
            });
            addView(tv);
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    /** Fills the first stars up to the count (rounded to whole stars); does not call the listener. */
    public void setStar(float starCount) {
        for (int i = 0; i < COUNT; i++) {
            ((TextView) getChildAt(i)).setText(i < Math.round(starCount) ? "★" : "☆");
        }
    }
}
