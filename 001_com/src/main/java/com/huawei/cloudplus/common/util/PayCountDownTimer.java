/*
 * Drives the SMS-code button through a countdown. The framework calls onTick at each interval with
 * the time left, and calls onFinish once at the end to restore the button's text, background,
 * colour and enabled state. The timer only re-enables the button and never disables it.
 */
package com.huawei.cloudplus.common.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.huawei.android.hwpay.R;

/**
 * Counts down on the SMS-code button: each tick shows the seconds left; at the end the button is
 * enabled again with its normal look and the "get again" text.
 */
public class PayCountDownTimer extends CountDownTimer
{
    private Activity activity;

    private Button button;

    public PayCountDownTimer(long millisInFuture, long countDownInterval, Activity activity, Button button)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division floors the seconds: 4999 ms left shows as 4.
        button.setText(activity.getString(R.string.huaweipay_sms_code_button_left, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish()
    {
        button.setText(R.string.huaweipay_sms_code_button_again);
        button.setBackgroundResource(R.drawable.huaweipay_small_btn);
        // The colour state list is fetched through the activity's resources at each finish, not
        // cached.
        button.setTextColor(activity.getResources().getColorStateList(R.color.button_text_color_plain));
        button.setEnabled(true);
    }
}
