/*
 * Locks a TextView for 60 seconds and shows a countdown in it each second. When the countdown
 * finishes, it restores the original label and enables the view again.
 */
package com.lorrazo.common.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数
 */
public class CountDownButtonHelper {

    private static final int SECONDS = 60;

    private final TextView view;
    private CharSequence text;

    public CountDownButtonHelper(TextView view) {
        this.view = view;
    }

    public void start() {
        // The label is saved before it is overwritten, so onFinish can restore it.
        text = view.getText();
        view.setEnabled(false);
        // 60 × 1000 = 60000 ms in total, with a tick every 1000 ms.
        new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up, so 59998 ms shows 60 and 400 ms shows 1. Plain division
                // would start at 59 and end at 0.
                view.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(text);
            }
        }.start();
    }
}
