/*
 * Rebuilds its drop-down adapter on each updateSuggestion call from the app's CS_EmailSuffix
 * string array. The threshold of 1 lets the drop-down open after a single typed character.
 */
package com.huawei.hwid.ui.common.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-mail field of registration: as the user types the name, it offers the name with each mail
 * domain of the array CS_EmailSuffix ("@mail.example") that fits what follows the "@".
 */
public class EmailAutoCompleteEditText extends AutoCompleteTextView {
    public EmailAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public void updateSuggestion(String text) {
        int at = text.indexOf('@');
        String name = at < 0 ? text : text.substring(0, at);
        String domain = at < 0 ? "" : text.substring(at);
        int id = getResources().getIdentifier("CS_EmailSuffix", "array", getContext().getPackageName());
        List<String> suggestions = new ArrayList<String>();
        for (String suffix : getResources().getStringArray(id)) {
            // With no '@', the domain is empty and every suffix matches. A suffix the user has
            // typed out in full is left out, because there is nothing left to complete.
            if (suffix.startsWith(domain) && !suffix.equals(domain)) {
                suggestions.add(name + suffix);
            }
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
    }
}
