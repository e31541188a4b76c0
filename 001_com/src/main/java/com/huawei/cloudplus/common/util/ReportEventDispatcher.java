/*
 * Keeps one report listener per activity token and hands each report event to every registered
 * listener, in HashMap iteration order. Adding under an existing token replaces that listener. A
 * null event is ignored without error, whereas the account dispatcher throws on null.
 */
package com.huawei.cloudplus.common.util;

import com.huawei.cloudplus.common.bean.ReportEvent;
import com.huawei.cloudplus.common.interfaces.IReportListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReportEventDispatcher
{
    public Map<String, IReportListener> accountConsumer = new HashMap<String, IReportListener>();

    public void addAccountListener(String activityToken, IReportListener listener)
    {
        accountConsumer.put(activityToken, listener);
    }

    /**
     * Removes by token alone. An unknown token leaves the map unchanged.
     */
    public void removeAccountListener(String activityToken)
    {
        accountConsumer.remove(activityToken);
    }

    public void triggerReportEvent(ReportEvent reportEvent)
    {
        if (reportEvent != null)
        {
            Iterator<Map.Entry<String, IReportListener>> entries = accountConsumer.entrySet().iterator();
            while (entries.hasNext())
            {
                Map.Entry<String, IReportListener> entry = entries.next();
                IReportListener value = entry.getValue();
                value.reportEvent(reportEvent);
            }
        }

    }

    public void removeAllListener()
    {
        accountConsumer.clear();
    }

}
