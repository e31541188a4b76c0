/*
 * A TextWatcher that registers itself on the given TextView in its constructor, before any
 * subclass constructor body runs, so it is live at once. Its three callbacks are empty, so a
 * subclass overrides only the one it needs and can use the stored Context.
 */
package com.huawei.hwid.ui.common.watcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * A text watcher that registers itself on its field; subclasses react in onTextChanged.
 */
public class BaseTextWatcher implements TextWatcher {
    protected final Context context;

    public BaseTextWatcher(Context context, TextView textView) {
        this.context = context;
        textView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
