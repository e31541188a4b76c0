/*
 * Keeps one account listener per activity token and passes each account event, with its bound
 * card, to every listener registered at that moment. Registering again under a token replaces the
 * earlier listener.
 */
package com.huawei.cloudplus.common.util;

import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.AccountEvent;
import com.huawei.cloudplus.common.interfaces.IAccountListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountEventDispatcher
{

    public Map<String, IAccountListener> accountConsumer = new HashMap<String, IAccountListener>();

    public void addAccountListener(String activityToken, IAccountListener listener)
    {
        accountConsumer.put(activityToken, listener);
    }

    /**
     * Only the token is used. The listener argument is ignored, so whatever is registered under
     * the token is removed.
     */
    public void removeAccountListener(String activityToken, IAccountListener listener)
    {
        accountConsumer.remove(activityToken);
    }

    /**
     * Both arguments are checked first, so a null throws NullPointerException before any listener
     * runs. Listeners are then called in HashMap iteration order, not in registration order.
     */
    public void triggerAccountEvent(AccountEvent accountEvent, BankPayEntity bindCard)
    {
        if (null == accountEvent)
        {
            throw new NullPointerException();
        }

        if (null == bindCard)
        {
            throw new NullPointerException();
        }

        Iterator<Map.Entry<String, IAccountListener>> entries = accountConsumer.entrySet().iterator();
        while (entries.hasNext())
        {
            Map.Entry<String, IAccountListener> entry = entries.next();
            IAccountListener value = entry.getValue();
            value.accountEvent(accountEvent, bindCard);
        }

    }

    public void removeAllListener()
    {
        accountConsumer.clear();
    }

}
