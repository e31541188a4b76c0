/*
 * Keeps the activity's countryCode in step with the spinner by reading the selected position from
 * the code array shared with CountryAdapterRunnable.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;
import android.widget.AdapterView;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener
{
    final CountryAdapterRunnable runnable;
    
    CountrySelectedListener(CountryAdapterRunnable countryadapterrunnable)
    {
        runnable = countryadapterrunnable;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id)
    {
        if ((runnable.countryCodes != null) && (runnable.countryCodes.length > 0))
        {
            // position must fall inside the code array, which holds when the names and codes have
            // the same length.
            runnable.loader.activity.countryCode = runnable.countryCodes[position];
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
