/*
 * A clickable text span for the quick-register screen. Tapping it opens PrivacyPolicyActivity with
 * this span's privacyType as a string extra, and drawing it colors the text with the CS_blue
 * resource.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hwid.core.util.ResourceUtils;

class PrivacyPolicySpan extends ClickableSpan {
    final QuickRegisterActivity activity;
    /**
     * Starts at -1, but the constructor always overwrites it. The value reaches the policy screen
     * as text, so 2 is sent as "2".
     */
    private int privacyType = -1;

    public PrivacyPolicySpan(QuickRegisterActivity quickregisteractivity, int i) {
        super();
        activity = quickregisteractivity;
        privacyType = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra("privacyType", String.valueOf(privacyType));
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textpaint) {
        super.updateDrawState(textpaint);
        // The superclass sets the default link style first, and this line then replaces only its
        // color. The color id is looked up by name on each draw.
        textpaint.setColor(activity.getResources().getColor(ResourceUtils.getColorId(activity, "CS_blue")));
    }
}
