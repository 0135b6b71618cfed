/*
 * Base activity that keeps its window for subclasses and offers short toasts and hiding of the
 * soft keyboard.
 */
package com.httpapi.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class HBaseActivity extends AppCompatActivity {

    protected Window mWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate has run, so subclasses read it only after calling super.onCreate.
        mWindow = getWindow();
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 隐藏软键盘 */
    public void hiddentInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the given view's window token; a null service lookup is skipped.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
