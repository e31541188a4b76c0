/*
 * Builds its whole view tree in code: a vertical panel holding the title, a body container and a
 * horizontal row with the negative button on the left and the positive one on the right. The panel
 * becomes the dialog's content once, through super.setContentView; afterwards the overridden
 * setContentView and setMessage only swap what is inside the body. Title and buttons turn visible
 * when their setters run, and setBackgroundId can restyle the panel at any time.
 */
package com.huawei.cloudplus.common.uiutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pay app's dialog: a panel with a title, a body (a message or any view) and a row of two
 * buttons. Title and buttons stay hidden until they are set.
 */
public class CommonDialog extends Dialog {

    /** Body text size (sp) */
    private static final float BODY_TEXT_SIZE = 16;

    private static final int BODY_COLOR = Color.parseColor("#333333");

    private static final int TITLE_COLOR = Color.parseColor("#1a1a1a");

    private static final int PANEL_COLOR = Color.WHITE;

    private static final int BORDER_COLOR = Color.parseColor("#d0d0d0");

    private LinearLayout layout;

    private TextView title;

    private LinearLayout body;

    private Button positive;

    private Button negative;

    public CommonDialog(Context context) {
        super(context);
        // Must run before any content is set, which Android requires of window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the panel's own drawable, with its rounded
        // corners, show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Called only after layout exists, since it sets layout's padding and background; mode 1
        // gives the framed style.
        setBackgroundId(1);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(TITLE_COLOR);
        title.setPadding(0, 0, 0, dip(12));
        title.setVisibility(View.GONE);
        layout.addView(title);

        // body is still null here, so this call builds the container and keeps it in the field.
        body = getLayout_main_containt(context);
        layout.addView(body);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negative = newButton(context, Color.parseColor("#e0e0e0"), BODY_COLOR);
        positive = newButton(context, Color.parseColor("#2a7de1"), Color.WHITE);
        buttons.addView(negative);
        buttons.addView(positive);
        layout.addView(buttons);

        // super is needed because this class's setContentView only fills the body; the panel is
        // 320 dp wide, which is 640 px at density 2.
        super.setContentView(layout, new ViewGroup.LayoutParams(dip(320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button newButton(Context context, int background, int textColor) {
        Button button = new Button(context);
        // Width 0 with weight 1 splits the row evenly between visible buttons; a GONE button takes
        // no room, so a lone button spans the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dip(44), 1);
        params.topMargin = dip(16);
        params.leftMargin = dip(4);
        params.rightMargin = dip(4);
        button.setLayoutParams(params);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        button.setVisibility(View.GONE);
        return button;
    }

    private int dip(float value) {
        // Converts dp to whole pixels by truncation: 12 dp at density 1.5 is 18 px, and 1 dp at
        // density 0.75 is 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
        title.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        // Replaces whatever the body held with one body-styled text view.
        TextView message = getContaintTextView(getContext());
        message.setText(messageId);
        setContentView(message);
    }

    /**
     * Puts view in the body in place of what was there. The body container itself (from
     * getLayout_main_containt) may be passed back and is then kept as it is.
     */
    @Override
    public void setContentView(View view) {
        // Without this, removeAllViews would empty the body and addView would then fail, because
        // body already has the panel as its parent.
        if (view == body) {
            return;
        }
        body.removeAllViews();
        body.addView(view);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton(positive, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(negative, textId, listener);
    }

    private void setButton(Button button, int textId, View.OnClickListener listener) {
        button.setText(textId);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public Button getPositive() {
        return positive;
    }

    public Button getNegative() {
        return negative;
    }

    /**
     * 1: the framed panel of a prompt; 2: the plain borderless panel of the small pay pages, whose
     * body brings its own layout.
     */
    public void setBackgroundId(int mode) {
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(PANEL_COLOR);
        // Any value other than 2 gives the framed style.
        if (mode == 2) {
            layout.setPadding(0, 0, 0, 0);
        } else {
            panel.setCornerRadius(dip(8));
            panel.setStroke(dip(1), BORDER_COLOR);
            layout.setPadding(dip(20), dip(20), dip(20), dip(16));
        }
        layout.setBackground(panel);
    }

    /** The panel (root view of the dialog) */
    public LinearLayout getLayout() {
        return layout;
    }

    /**
     * The body container of this dialog; callers add their views to it. Built on first use.
     */
    public LinearLayout getLayout_main_containt(Context context) {
        // Only the constructor's call builds it; later calls, whatever context they pass, return
        // the same container.
        if (body == null) {
            body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return body;
    }

    public float getBodyTextSize() {
        return BODY_TEXT_SIZE;
    }

    public int getBodyColor() {
        return BODY_COLOR;
    }

    /** A text view in the body's style */
    public static TextView getContaintTextView(Context context) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, BODY_TEXT_SIZE);
        text.setTextColor(BODY_COLOR);
        text.setGravity(Gravity.CENTER_VERTICAL);
        return text;
    }
}
