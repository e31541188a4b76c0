/*
 * Loads the country list for RegisterViaPhoneNumberActivity on its own thread when started. It
 * takes the names and codes from CommonUiUtils.getCountryList, builds a spinner adapter, and posts
 * a CountryAdapterRunnable to the activity's handler to apply it.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.ArrayAdapter;

import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.CommonUiUtils;

import java.util.ArrayList;

class CountryListLoader extends Thread
{
    final RegisterViaPhoneNumberActivity activity;
    
    CountryListLoader(RegisterViaPhoneNumberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ArrayList<String[]> ary = CommonUiUtils.getCountryList(activity);
        // A null or empty list leaves the spinner and countryCode untouched.
        if ((ary == null) || ary.isEmpty())
        {
            return;
        }
        // Index 0 holds the display names and index 1 the matching codes, so one spinner position
        // picks from both.
        String[] countryNames = ary.get(0);
        String[] countryCodes = ary.get(1);
        if ((countryCodes != null) && (countryCodes.length > 0))
        {
            // Sets a default code before the spinner is filled.
            activity.countryCode = countryCodes[0];
        }
        ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, ResourceUtils.getLayoutId(activity, "cs_spinner_item"), ResourceUtils.getId(activity, "id_txt"), countryNames);
        activity.handler.postDelayed(new CountryAdapterRunnable(this, aa, countryCodes), 1L);
    }
}
