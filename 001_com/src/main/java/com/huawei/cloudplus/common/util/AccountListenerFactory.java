/*
 * Builds a listener bound to one InitParams. When a card is bound, each matching account entry in
 * the shared account map is flagged and gets the card appended, so whatever reads that map sees
 * the new state. All work on the map happens under the InitParams monitor.
 */
package com.huawei.cloudplus.common.util;

import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.AccountEvent;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.interfaces.IAccountListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listeners that keep an activity's account list in step with cards bound elsewhere.
 */
public class AccountListenerFactory
{
    /**
     * The listener marks every entry of initParams' account map whose clientID is the event's
     * account as bound ("1") and adds the newly bound card to its card list.
     */
    public static IAccountListener createAccountListener(final InitParams initParams)
    {
        return new IAccountListener()
        {
            @Override
            public void accountEvent(AccountEvent accountEvent, BankPayEntity bindCard)
            {
                // Locking on initParams orders this update with any other code that synchronises
                // on the same object. The map and its card lists are changed in place.
                synchronized (initParams)
                {
                    HashMap<String, AccountBindCardList> accountBindMap = initParams.getAccountBindMap();
                    if (accountBindMap == null)
                    {
                        return;
                    }
                    // Every value is scanned, so several entries that share the clientID are all
                    // updated. A null account id on the event matches nothing.
                    for (AccountBindCardList account : accountBindMap.values())
                    {
                        if (account != null && accountEvent.getAccountId() != null
                                && accountEvent.getAccountId().equals(account.getClientID()))
                        {
                            account.setBindFlag("1");
                            // A missing card list becomes an empty one before the add. A repeated
                            // event appends the same card again, since nothing is filtered.
                            if (account.getCardList() == null)
                            {
                                account.setCardList(new ArrayList<BankPayEntity>());
                            }
                            account.getCardList().add(bindCard);
                        }
                    }
                }
            }
        };
    }
}
