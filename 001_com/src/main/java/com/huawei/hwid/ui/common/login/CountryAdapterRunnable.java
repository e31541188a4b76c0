/*
 * Applies a loaded country list to the registration screen's spinner when the activity's handler
 * runs it. It installs the adapter and attaches a selection listener that reads this object's code
 * array. It preselects the home country and writes the chosen code to the activity's countryCode,
 * so the field matches the spinner.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.ArrayAdapter;

import com.huawei.hwid.core.util.CountryCodeUtils;

class CountryAdapterRunnable implements Runnable
{
    ArrayAdapter<String> adapter;
    String[] countryCodes;
    final CountryListLoader loader;

    public CountryAdapterRunnable(CountryListLoader loader, ArrayAdapter<String> aa, String[] countryCodes)
    {
        this.loader = loader;
        adapter = null;
        this.countryCodes = null;
        adapter = aa;
        this.countryCodes = countryCodes;
    }

    @Override
    public void run()
    {
        loader.activity.countrySpinner.setAdapter(adapter);
        loader.activity.countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
        String homeCountryCode = CountryCodeUtils.getHomeCountryCode(loader.activity);
        if ((countryCodes != null) && (countryCodes.length > 0))
        {
            // preselect the home country, or the first entry if it is not listed
            int item = 0;
            int i = 0;
            // Example: with codes {"CN","DE","FR"} and home "DE", the loop stops at index 1; with
            // home "US" nothing matches, so index 0 stays and countryCode becomes "CN".
            while (i < countryCodes.length)
            {
                if (countryCodes[i].equals(homeCountryCode))
                {
                    item = i;
                    break;
                }
                ++i;
            }
            loader.activity.countrySpinner.setSelection(item);
            loader.activity.countryCode = countryCodes[item];
        }
    }
}
