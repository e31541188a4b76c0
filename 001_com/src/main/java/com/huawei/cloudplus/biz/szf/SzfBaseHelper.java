/*
 * Starts SzfPayActivity for result with request code Constant.SZFPAYCODE, so the caller's
 * onActivityResult must match that code; the InitParams argument is accepted but not kept.
 */
package com.huawei.cloudplus.biz.szf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Constant;

/**
 * 神州付（pay type 11, not in Constant.allType）: opens the channel's screen SzfPayActivity for
 * result Constant.SZFPAYCODE.
 */
public class SzfBaseHelper {
	private Activity activity;

	public SzfBaseHelper(Activity activity, InitParams initParams) {
		this.activity = activity;
	}

	public void developUserSign() {
		activity.startActivityForResult(new Intent(activity, SzfPayActivity.class), Constant.SZFPAYCODE);
	}
}
