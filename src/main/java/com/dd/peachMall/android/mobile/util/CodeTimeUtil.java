/*
 * Counts down a resend delay on a verification-code button: every tick disables the button and
 * shows the remaining seconds, and the finish restores its prompt and makes it clickable again.
 */
package com.dd.peachMall.android.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class CodeTimeUtil extends CountDownTimer {
    private Context mContect;
    private Button btn;
    public CodeTimeUtil(Context mContect,long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.mContect=mContect;
        this.btn = btn;
    }

    public CodeTimeUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

    }

    @Override
    public void onTick(long millsOnTickTime) {
        // A timer made without a button only counts down.
        if (btn == null) return;
        //设置不可点击
        btn.setClickable(false);
        // Integer division drops the fraction, so 59,800 ms left shows as 59.
        btn.setText(millsOnTickTime / 1000 + "秒后重新发送");
        Spannable span = new SpannableString(btn.getText().toString());
        // Only characters 0 and 1 turn red; with 59 seconds left those are the two digits.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);
    }

    // 计时完毕时触发
    @Override
    public void onFinish() {
        if (btn == null) return;
        btn.setText("重新获取验证码");
        btn.setClickable(true);
    }
}
