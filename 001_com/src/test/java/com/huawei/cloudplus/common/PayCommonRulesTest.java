/*
 * Checks single rules of the pay module one at a time under Robolectric, each test building what
 * it needs from a freshly set-up Activity. The rules covered are the system-info fallback of
 * DealServierJson, PayEvent equality after a parcel round trip, pay and account events dispatched
 * through the PayApplication event hub by EventUtil, the empty-field result of EditTextUtil, and
 * the logo path chosen by ImageUtil. Only the application object is shared between the steps of a
 * test, through the listeners that are registered on it.
 */
package com.huawei.cloudplus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import com.huawei.android.hwpay.PayApplication;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.AccountEvent;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.interfaces.IPayEvent;
import com.huawei.cloudplus.common.interfaces.IPayListener;
import com.huawei.cloudplus.common.server.DealServierJson;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Rules of the pay flows that the job tests cannot reach under Robolectric (or with the stand-ins' answers). */
@RunWith(RobolectricTestRunner.class)
public class PayCommonRulesTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own resumed activity; the
     * cast in listenersOfThePayScreen relies on its application being a PayApplication.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Without cached system info the bank page fetches it (CreditCardUtil) rather than failing. */
    @Test
    public void noCachedSystemInfo() {
        // The false return is what sends the caller down the fetching path; with null cached info
        // the call must neither throw nor report success.
        assertFalse(new DealServierJson(activity, new InitParams(activity)).initSystemInfo(null, false));
    }

    /** On a device an Intent extra comes back as a copy: the result page's report listener must still match it. */
    @Test
    public void payEventEqualAfterIntent() {
        PayEvent sent = new PayEvent("pid-1", IPayEvent.PAY);
        // The whole Intent is written to a Parcel and read back through Intent.CREATOR, so the
        // extra is deserialized into a new PayEvent, as it is when it crosses between screens on a
        // device.
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("payEvent", sent).writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it createFromParcel would read past the
        // written data.
        parcel.setDataPosition(0);
        PayEvent back = (PayEvent) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("payEvent");
        parcel.recycle();
        // Checking that back is not the same object proves a copy was made, so equals must compare
        // values rather than identity.
        assertTrue(back != sent && back.equals(sent));
        // A different pid must not be equal, so equals cannot simply return true.
        assertFalse(sent.equals(new PayEvent("pid-2", IPayEvent.PAY)));
    }

    /** The pay screen registers again on each pause (one result per event); a card bound in the bank page reaches its account list. */
    @Test
    public void listenersOfThePayScreen() {
        final List<String> got = new ArrayList<String>();
        IPayListener listener = new IPayListener() {
            @Override
            public void payEvent(IPayEvent event, ReportEntity report) {
                got.add(event.getPid());
            }
        };
        PayApplication app = (PayApplication) activity.getApplication();
        app.getPayEvent().addPayListener("A", listener);
        // The same listener is added twice under the same key "A"; the single "[p]" below shows
        // that the second registration does not add a second delivery.
        app.getPayEvent().addPayListener("A", listener);
        EventUtil.onPayEvent(activity, new PayEvent("p", 1), new ReportEntity());
        assertEquals("[p]", got.toString());

        // The account is stored under a masked phone key, but the event below names it by its
        // client ID "9001".
        InitParams initParams = new InitParams(activity);
        AccountBindCardList account = new AccountBindCardList();
        account.setClientID("9001");
        HashMap<String, AccountBindCardList> map = new HashMap<String, AccountBindCardList>();
        map.put("138****0000", account);
        initParams.setAccountBindMap(map);
        EventUtil.setAccountListener(activity, "page", initParams);
        BankPayEntity card = new BankPayEntity();
        // The event's first value matches the account's clientID, and handling it sets the
        // account's bind flag to "1" and appends this very card to the account's card list.
        EventUtil.onAccountEvent(activity, new AccountEvent("9001", 1), card);
        assertEquals("1", account.getBindFlag());
        assertTrue(account.getCardList().contains(card));
    }

    /** An empty field gets the "enter ..." text, not the format error. */
    @Test
    public void emptyFieldIsNotAFormatError() {
        // A new EditText has empty text; the "NULL" result lets callers choose the "enter ..."
        // message rather than the format error for "\d{11}".
        assertEquals("NULL", EditTextUtil.isMatchReg(new EditText(activity), "\\d{11}"));
    }

    @Test
    public void bankLogoChoice() {
        assertEquals("logo/post.jpg", ImageUtil.getBankLogo("中国邮政储蓄银行"));
        assertEquals("logo/spdb.jpg", ImageUtil.getBankLogo("上海浦东发展银行"));
        assertEquals("logo/shb.jpg", ImageUtil.getBankLogo("上海银行"));
        assertEquals("logo/boc.jpg", ImageUtil.getBankLogo("中国银行信用卡"));
        // An unlisted bank name and a null name both fall back to the default logo, so getBankLogo
        // must not throw on null.
        assertEquals("logo/bank_default_logo.png", ImageUtil.getBankLogo("中国农业银行"));
        assertEquals("logo/bank_default_logo.png", ImageUtil.getBankLogo(null));
    }
}
