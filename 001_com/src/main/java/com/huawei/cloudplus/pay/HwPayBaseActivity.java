/*
 * Base activity with no title bar that inflates base_main_layout and caches its shared views: head
 * bar, back button, title, body area, two buttons and bottom tip. It stores them in protected
 * fields, so subclasses fill one common frame instead of looking up the views themselves.
 */
package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.uiutil.InputMethodLinearLayout;
import com.huawei.cloudplus.common.util.Util;

/**
 * 支付SDK
 * 
 */
public class HwPayBaseActivity extends Activity {

    protected InputMethodLinearLayout ParentmainLayout;

    protected LinearLayout ParentHeadLayout;

    protected TextView ParentHeadText;

    protected ImageButton ParentHeadImage;

    protected RelativeLayout ParentMainLayout;

    protected Button ParentBottomButton;

    protected Button ParentAboveButton;

    protected ImageView ParentTipLineImage;

    protected TextView ParentTipTextView;

    /**
     * The no-title feature must be requested before setContentView, or Android throws. initView
     * runs before super.onCreate, so the fields are set when the base call returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_main_layout);
        initView();

        super.onCreate(savedInstanceState);
    }

    /**
     * findViewById returns null for an id the layout lacks. ParentHeadImage is used at once, so
     * the layout must contain it, while the other fields may stay null.
     */
    private void initView() {
        ParentmainLayout = (InputMethodLinearLayout) findViewById(R.id.parent_main_bg);
        ParentHeadLayout = (LinearLayout) findViewById(R.id.huaweipay_all_pop_head);
        ParentHeadImage = (ImageButton) findViewById(R.id.huaweipay_telpurse_icon);
        ParentHeadImage.setImageResource(R.drawable.huaweipay_title_icon_back_140);
        ParentHeadImage.setBackgroundDrawable(Util.newSelector(new ColorDrawable(0), getResources()
                .getDrawable(R.drawable.huaweipay_title_back), getResources()
                .getDrawable(R.drawable.huaweipay_title_back), null));
        ParentHeadText = (TextView) findViewById(R.id.huaweipay_payselect_title);
        ParentMainLayout = (RelativeLayout) findViewById(R.id.huaweipay_body_main_above_layout);
        ParentBottomButton = (Button) findViewById(R.id.first_bottom_button);
        ParentAboveButton = (Button) findViewById(R.id.second_above_button);
        ParentTipLineImage = (ImageView) findViewById(R.id.image_line);
        ParentTipTextView = (TextView) findViewById(R.id.huaweipay_bottom_text);

    }
    
}
