/*
 * Base for watchers of one field that react both to typing and to focus changes; onFocusChange
 * only forwards to the abstract onFocusChanged.
 */
package com.huawei.hwid.ui.common.watcher;

import android.view.View;
import android.widget.TextView;

/**
 * Watches a field's text and its focus (registered on the field); onFocusChanged checks the
 * input when the field is left.
 */
public abstract class BaseFocusWatcher extends BaseTextWatcher implements View.OnFocusChangeListener {
    public BaseFocusWatcher(TextView textView) {
        super(textView.getContext(), textView);
        // Sets itself as the field's single focus listener, replacing any listener set before.
        textView.setOnFocusChangeListener(this);
    }

    public abstract void onFocusChanged(View view, boolean focused);

    /** The message for a wrong input in the field; none by default. */
    public String getErrorMessage() {
        return null;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        onFocusChanged(view, focused);
    }
}
