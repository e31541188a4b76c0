/*
 * An Activity whose onCreate only calls the superclass, so it sets no layout and handles nothing
 * itself.
 */
package com.huawei.cloudplus.biz.szf;

import android.app.Activity;
import android.os.Bundle;

public class SzfPayActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
