/*
 * Two small view helpers: a clear icon ready for an input field's compound drawables, and an empty
 * full-size layout.
 */
package com.huawei.cloudplus.common.uiutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.huawei.android.hwpay.R;

public class UiUtil {

    /**
     * The "clear" icon shown at the right end of an input field, with its bounds set for
     * setCompoundDrawables.
     */
    public static Drawable getRightDrawable(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.huaweipay_delete);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set here
        // to the icon's intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * An empty full-size page, shown behind a dialog.
     */
    public static View getBlankBackground(Activity activity) {
        LinearLayout background = new LinearLayout(activity);
        // Plain ViewGroup layout params filling the parent in both directions.
        background.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return background;
    }
}
