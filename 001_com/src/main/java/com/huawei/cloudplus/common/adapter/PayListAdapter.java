/*
 * Shows each string of the list as one TextView row built in code, with no layout resource. A
 * passed-in convertView is reused: styling is applied only when a new TextView is created, and
 * every call just sets the text of the row at position.
 */
package com.huawei.cloudplus.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

/**
 * One line of text per string (accounts, cards, pay methods).
 */
public class PayListAdapter extends SelectPayBaseAdapter<String> {

    private Context context;

    public PayListAdapter(Context context, List<String> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected View getConvertView(int position, View convertView) {
        // The cast holds because the list only passes back rows this adapter created, and they are
        // all TextViews.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            // 12 dp is converted to pixels with the screen density, for example 24 px at density
            // 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            text.setPadding(padding, padding, padding, padding);
            text.setGravity(Gravity.CENTER_VERTICAL);
            // The size is given in dp, not sp, so it does not follow the system font-size setting.
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            text.setTextColor(Color.BLACK);
            // A list row needs AbsListView.LayoutParams; width fills the list and height wraps the
            // text.
            text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        text.setText(selectList.get(position));
        return text;
    }
}
