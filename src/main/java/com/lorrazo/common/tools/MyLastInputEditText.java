/*
 * An EditText that moves the cursor to the end of the text each time setText is called.
 */
package com.lorrazo.common.tools;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 设置文字后光标停在末尾的输入框
 */
public class MyLastInputEditText extends AppCompatEditText {

    public MyLastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TextView routes its other setText overloads through this one, so each of them ends with the
     * cursor at the end.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Setting "abc" places the cursor at position 3, after the last character.
        setSelection(getText().length());
    }
}
