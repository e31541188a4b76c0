/*
 * Sets up the shared header of the payment pages. showPageTitle switches between a large header
 * and a compact header with back and customer-service buttons, looks up the views by name or by
 * resource id, and sets their drawables. Subclasses use the protected view fields it fills in, so
 * those fields stay null until showPageTitle has run for the matching page kind. The large header
 * sets only select_title_textview. The compact header sets the back button, title text, customer
 * button and second divider image.
 */
package com.huawei.cloudplus.common.uiutil;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.util.Util;

public class AllPageBase {

    protected Activity activity;

    protected InitParams initParams;

    protected ImageButton custome_imagebutton;

    protected ImageButton title_back_button;

    protected TextView bankcard_title_textview;

    protected TextView select_title_textview;

    protected ImageView card_second_title_imageview;

    public AllPageBase(Activity activity, InitParams initParams) {
        this.activity = activity;
        this.initParams = initParams;
    }

    /**
     * A whichpage of 1 selects the large header, and any other value selects the compact one. Both
     * header layouts must exist in the activity's current layout; otherwise findViewById returns
     * null and the setVisibility calls fail.
     */
    protected void showPageTitle(int whichpage) {
        //标题
        LinearLayout huaweipay_all_pop_head =
                (LinearLayout) activity.findViewById(activity.getResources().getIdentifier("huaweipay_all_pop_head", "id",
                        activity.getPackageName()));
        LinearLayout huaweipay_all_pop_payitem_head =
                (LinearLayout) activity.findViewById(activity.getResources().getIdentifier("huaweipay_all_pop_payitem_head",
                        "id", activity.getPackageName()));

        // In this branch title_back_button, bankcard_title_textview, custome_imagebutton and
        // card_second_title_imageview are left as they were, possibly null.
        if (whichpage == 1) {//显示大的标题栏
            huaweipay_all_pop_head.setVisibility(View.VISIBLE);
            huaweipay_all_pop_payitem_head.setVisibility(View.GONE);
            huaweipay_all_pop_head.setBackgroundResource(R.drawable.huaweipay_popup_head_140);
            ImageView huaweipay_telpurse_icon =
                    (ImageView) activity.findViewById(activity.getResources().getIdentifier("huaweipay_telpurse_icon", "id",
                            activity.getPackageName()));
            huaweipay_telpurse_icon.setBackgroundResource(R.drawable.huaweipay_title_140);

            // This is the only view field the large header assigns; subclasses showing page 1 must
            // use this one for the title.
            select_title_textview =
                    (TextView) activity.findViewById(activity.getResources().getIdentifier("huaweipay_payselect_title", "id",
                            activity.getPackageName()));

        } else {
            //显示小标题
            huaweipay_all_pop_head.setVisibility(View.GONE);
            huaweipay_all_pop_payitem_head.setVisibility(View.VISIBLE);

            huaweipay_all_pop_payitem_head.setBackgroundResource(R.drawable.huaweipay_popup_head_140);

            title_back_button =
                    (ImageButton) activity.findViewById(R.id.huaweipay_head_back_imagebutton);
            title_back_button.setImageResource(R.drawable.huaweipay_title_icon_back_140);

            // ColorDrawable(0) is a fully transparent color, used here as the first drawable of
            // the selector.
            title_back_button.setBackgroundDrawable(Util.newSelector(
                    new ColorDrawable(0),
                    activity.getResources().getDrawable(R.drawable.huaweipay_title_back),
                    activity.getResources().getDrawable(R.drawable.huaweipay_title_back), null));

            ImageView card_first_title_imageview =
                    (ImageView) activity.findViewById(activity.getResources().getIdentifier("huaweipy_head_imageview1", "id",
                            activity.getPackageName()));
            card_first_title_imageview.setBackgroundResource(R.drawable.huaweipay_title_line_140);

            // The title text view is only looked up, not styled, so the caller sets its text.
            bankcard_title_textview =
                    (TextView) activity.findViewById(R.id.huaweipay_head_title_textview);
            custome_imagebutton =
                    (ImageButton) activity.findViewById(R.id.huaweipay_head_customer_imagebutton);
            custome_imagebutton.setImageResource(R.drawable.huaweipay_title_icon_service_140);

            custome_imagebutton.setBackgroundDrawable(Util.newSelector(
                    new ColorDrawable(0),
                    activity.getResources().getDrawable(R.drawable.huaweipay_title_tele),
                    activity.getResources().getDrawable(R.drawable.huaweipay_title_tele), null));

            card_second_title_imageview =
                    (ImageView) activity.findViewById(R.id.huaweipay_head_imageview2);
            card_second_title_imageview.setBackgroundResource(R.drawable.huaweipay_title_line_140);

            // The divider and the customer-service button are styled and then hidden, so a
            // subclass must set them VISIBLE to show them.
            card_second_title_imageview.setVisibility(View.GONE);
            custome_imagebutton.setVisibility(View.GONE);
        }

    }
}
