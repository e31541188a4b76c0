/*
 * Forwards every size change, after the normal LinearLayout handling, to the one listener set
 * last; with no listener it behaves as a plain LinearLayout.
 */
package com.huawei.cloudplus.common.uiutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its size changes (the soft keyboard opening or closing) to a
 * listener.
 */
public class InputMethodLinearLayout extends LinearLayout {

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener onResizeListener;

    /**
     * The only constructor takes an AttributeSet, the form that layout inflation uses.
     */
    public InputMethodLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.onResizeListener = onResizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
    }
}
