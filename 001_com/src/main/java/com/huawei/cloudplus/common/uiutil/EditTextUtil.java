/*
 * Static helpers that style input fields and attach TextWatchers to them. Each watcher helper
 * records the text in beforeTextChanged and reports both versions to an IEditTextChanged in
 * afterTextChanged; bankCardNumAddSpace also rewrites the text into four-character groups before
 * reporting. isMatchReg classifies a field's current text with three fixed strings rather than a
 * boolean.
 */
package com.huawei.cloudplus.common.uiutil;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;

public class EditTextUtil {

    /** Digits of a card number per group */
    private static final int CARD_GROUP = 4;

    /**
     * An input field in the pay pages' style, full width and 48 dp high, already carrying
     * LinearLayout.LayoutParams.
     */
    public static EditText getCreditEditText(Context context) {
        EditText edit = new EditText(context);
        // 48 dp becomes pixels through the display density, 96 px at density 2, truncated to an
        // int.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        edit.setBackgroundResource(R.drawable.huaweipay_small_edittext);
        // Size is in dip, not sp, so it does not follow the user's font scale setting.
        edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        edit.setTextColor(Color.BLACK);
        return edit;
    }

    /**
     * Calls back with the text before and after each change.
     */
    public static void getEditTextChanged(EditText edit, final IEditTextChanged changed) {
        edit.addTextChangedListener(new TextWatcher() {

            private String before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changed.onTextChanged(before, s.toString());
            }
        });
    }

    /**
     * Keeps a card number in groups of four digits separated by one space ("6225 8801 2345"), each
     * '*' of a masked number counting as a digit ("6225 **** **** 9261"), then calls back with the
     * text before the change and the spaced text.
     */
    public static void bankCardNumAddSpace(final EditText edit, final IEditTextChanged changed) {
        edit.addTextChangedListener(new TextWatcher() {

            private String before;

            // True while this watcher rewrites the text itself, so the nested watcher calls that
            // s.replace causes are skipped.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during the rewrite, so before still holds the text from before the
                // user's edit.
                if (!formatting) {
                    before = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                // Keeps only digits and '*': "6225 88a01" becomes "62258801", which the loop below
                // spaces as "6225 8801".
                String digits = text.replaceAll("[^\\d*]", "");
                StringBuilder spaced = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % CARD_GROUP == 0) {
                        spaced.append(' ');
                    }
                    spaced.append(digits.charAt(i));
                }
                if (!spaced.toString().equals(text)) {
                    // The cursor stays behind the same number of digits (and '*') as before.
                    int digitsBeforeCursor = text.substring(0, Math.max(0, edit.getSelectionEnd()))
                            .replaceAll("[^\\d*]", "").length();
                    // One space per full group ahead of the cursor: 5 characters before it give 5
                    // + 4/4 = 6, just after "6225 8"; 4 give 4 + 3/4 = 4, before the space; 0
                    // gives 0.
                    int cursor = digitsBeforeCursor + Math.max(0, (digitsBeforeCursor - 1) / CARD_GROUP);
                    formatting = true;
                    // The nested watcher calls this triggers run at once and see formatting true;
                    // it is reset right after so the next user edit is formatted.
                    s.replace(0, s.length(), spaced);
                    formatting = false;
                    // Clamped because a deletion can leave fewer characters than the computed
                    // position.
                    edit.setSelection(Math.min(cursor, s.length()));
                }
                // Reached on every user edit, including ones that needed no rewrite; the
                // after-text is always the spaced text.
                changed.onTextChanged(before, s.toString());
            }
        });
    }

    /**
     * @return "YES" when the whole text matches regex, "NULL" when it is empty, otherwise "NO"
     */
    public static String isMatchReg(EditText edit, String regex) {
        String text = edit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return "NULL";
        }
        // matches needs the whole text to fit regex, so "12a" fails "\d+".
        return text.matches(regex) ? "YES" : "NO";
    }

    /**
     * The recharge amount field: each change goes first to onChange (which un-highlights the
     * amount cells), then to onValid (which checks the amount).
     */
    public static void rechargeTableChanged(EditText edit, IEditTextChanged onChange, IEditTextChanged onValid) {
        // Registered in this order so each edit reaches onChange before onValid.
        getEditTextChanged(edit, onChange);
        getEditTextChanged(edit, onValid);
    }
}
