/*
 * Holds one listener per activity token and fans each non-null pay event out to all of them, in
 * the HashMap's iteration order. The map is neither synchronised nor copied before it is iterated.
 */
package com.huawei.cloudplus.common.util;

import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.interfaces.IPayListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Routes pay events to listeners keyed by activity token; a repeated token replaces the earlier
 * listener.
 */
public class PayEventDispatcher
{
    /**
     * Public, so callers may read or change it directly. Nothing here removes entries, so a
     * listener stays until replaced under the same token.
     */
    public Map<String, IPayListener> payConsumer = new HashMap<String, IPayListener>();

    public void addPayListener(String activityToken, IPayListener listener)
    {
        // A null token is accepted as a HashMap key too.
        payConsumer.put(activityToken, listener);
    }

    public void triggerPayEvent(PayEvent payEvent, ReportEntity reportEntity)
    {
        // The bank and wallet pages finish with a null event: nothing is dispatched then.
        if (payEvent != null)
        {
            Iterator<Map.Entry<String, IPayListener>> entries = payConsumer.entrySet().iterator();
            while (entries.hasNext())
            {
                // Every registered listener receives the same event and report objects.
                entries.next().getValue().payEvent(payEvent, reportEntity);
            }
        }
    }

}
