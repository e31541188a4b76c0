package com.huawei.cloudplus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.util.Base64;
import android.widget.EditText;

import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.AccountEvent;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.ReportEvent;
import com.huawei.cloudplus.common.crypto.Rsa;
import com.huawei.cloudplus.common.crypto.SHA_256;
import com.huawei.cloudplus.common.db.AccountBindInfo;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.db.DeveloperInfo;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.interfaces.IPayEvent;
import com.huawei.cloudplus.common.interfaces.IPayListener;
import com.huawei.cloudplus.common.interfaces.IReportEvent;
import com.huawei.cloudplus.common.interfaces.IReportListener;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.server.DealServierJson;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.ImageUtil;
import com.huawei.cloudplus.common.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayCommonRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void cryptoRoundTripsAndSignatures() throws Exception {
        // the system info cache: AES under the local uuid key (md5), read back by the next start
        String sysinfo = "{\"returnCode\":\"0\",\"dicVer\":\"20130101\",\"dics\":[]}";
        FileUtil.updateSystemInfo(activity, "20130101", sysinfo);
        assertEquals(sysinfo, FileUtil.getSystemInfo(activity));
        // fields for the trade server: AES under the first 16 characters of huaweiSDKKey
        String sdkKey = "0123456789abcdefMORE";
        String cipher = Util.getStringEncryptSdkAES(sdkKey, "6225880123456789|1215");
        assertEquals("6225880123456789|1215", Util.getStringDecryptSdkAES(sdkKey.substring(0, 16), cipher));

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        String signed = Rsa.sign("amount=1.00&userID=9", privateKey);
        Signature verify = Signature.getInstance(Rsa.SIGN_ALGORITHMS);
        verify.initVerify(pair.getPublic());
        verify.update("amount=1.00&userID=9".getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.decode(signed, Base64.DEFAULT)));
        assertNull(Rsa.sign("x", "not a key"));

        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHA_256.encrypt("abc", null));
    }

    @Test
    public void serverInfoRepliesParsedAndCached() throws Exception {
        StandIns.start("PayServer", "trade.example", 443);
        final InitParams initParams = new InitParams(activity);
        final File binFile = new File(activity.getFilesDir(), "creditcardbin");
        final List<Boolean> handled = new ArrayList<Boolean>();
        for (final String resource : new String[] {"sysinfor", "creditcardbin"}) {
            PayEntity entity = new PayEntity();
            entity.setServerServiceName("queryOtherinfo");
            if ("sysinfor".equals(resource)) {
                entity.setDicName(resource);
            } else {
                entity.setResource(resource);
            }
            new TradeServerThread(entity, null, new IServerCallback() {
                @Override
                public boolean onSucess(String result) {
                    handled.add("sysinfor".equals(resource)
                            ? new DealServierJson(activity, initParams).initSystemInfo(result, true)
                            : new DealServierJson(null, null).dealCreditcardbin(result, binFile));
                    return true;
                }

                @Override
                public boolean onError(String result) {
                    return true;
                }
            }).run();
        }
        assertEquals("[true, true]", handled.toString());
        assertEquals("0102|0105|0308|0999", initParams.systemInfo.getDicOs().get("SupportedCredit"));
        // the next start reads the cached reply without the server
        InitParams next = new InitParams(activity);
        assertTrue(new DealServierJson(activity, next).initSystemInfo(FileUtil.getSystemInfo(activity), false));
        assertEquals("4000000000", next.systemInfo.getDicOs().get("CustomerService"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(binFile.toPath()), "UTF-8").contains(",411111,2"));
        assertFalse(new DealServierJson(null, null).dealCreditcardbin("{\"returnCode\":\"1\"}", binFile));
        assertFalse(new DealServierJson(activity, next).initSystemInfo(null, false));
    }

    @Test
    public void dbManagerQueries() {
        DBManager.setThisNull(); // a new process: no instance left from an earlier test
        DBManager db = DBManager.getInstance(activity);
        AccountBindInfo info = new AccountBindInfo();
        info.setClientAcc("138****0000");
        info.setClientID("9001");
        info.setBindFlag("0");
        db.addOne(info);
        assertNull(db.queryAccountBindInfoByClientAcc("nobody"));

        AccountBindInfo flag = new AccountBindInfo();
        flag.setClientID("9001");
        flag.setBindFlag("1");
        db.updateBindFlag(flag);
        assertEquals("1", db.queryAccountBindInfoByClientAcc("138****0000").getBindFlag());

        DeveloperInfo dev = new DeveloperInfo();
        dev.setApplicationID("app1");
        dev.setDeveloperInfo("{\"returnCode\":\"0\"}");
        long before = System.currentTimeMillis();
        db.addOneDevelper(dev, 3);
        dev.setDeveloperInfo("{\"returnCode\":\"0\",\"count\":1}");
        db.addOneDevelper(dev, 3);
        // closing and dropping the singleton keeps the data (as at the end of a payment)
        db.closeDB();
        DBManager.setThisNull();
        db = DBManager.getInstance(activity);
        DeveloperInfo cached = db.queryDeveloperByIdInfo(3, "app1");
        assertEquals("{\"returnCode\":\"0\",\"count\":1}", cached.getDeveloperInfo());
        assertTrue(cached.getSignTime() >= before);
        assertNull(db.queryDeveloperByIdInfo(3, "app2"));
        assertNull(db.queryDeveloperByIdInfo(1, "app1"));

        db.deleteDeveloperCaches();
        assertNull(db.queryDeveloperByIdInfo(3, "app1"));
        assertEquals(1, db.queryAllAccountBindInfo().size());
        db.deleteAccountBindInfo("9001");
        assertTrue(db.queryAllAccountBindInfo().isEmpty());
    }

    @Test
    public void payEventEqualAfterIntentAndReportDispatch() {
        final PayEvent sent = new PayEvent("pid-1", IPayEvent.PAY);
        Intent intent = new Intent().putExtra("payEvent", sent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        final PayEvent back = (PayEvent) received.getSerializableExtra("payEvent");
        assertTrue(back != sent && back.equals(sent) && back.hashCode() == sent.hashCode());
        assertFalse(sent.equals(new PayEvent("pid-1", IPayEvent.RECHARGE)));
        assertFalse(sent.equals(new PayEvent("pid-2", IPayEvent.PAY)));

        final List<Boolean> matches = new ArrayList<Boolean>();
        EventUtil.setReportListener(activity, "page" + back.getPid(), new IReportListener() {
            @Override
            public void reportEvent(IReportEvent reportEvent) {
                matches.add(back.equals(reportEvent.getPayEvent()));
            }
        });
        EventUtil.onReportEvent(activity, null);
        EventUtil.onReportEvent(activity, new ReportEvent(sent, 2));
        assertEquals("[true]", matches.toString());
    }

    @Test
    public void dispatchersIgnoreNullEventAndDeliverCards() {
        final List<String> got = new ArrayList<String>();
        IPayListener listener = new IPayListener() {
            @Override
            public void payEvent(IPayEvent event, ReportEntity report) {
                got.add(event.getPid() + ":" + report.getReturnCode());
            }
        };
        com.huawei.android.hwpay.PayApplication app = (com.huawei.android.hwpay.PayApplication) activity.getApplication();
        app.getPayEvent().addPayListener("A", listener);
        app.getPayEvent().addPayListener("A", listener);
        ReportEntity report = new ReportEntity();
        report.setReturnCode("0");
        EventUtil.onPayEvent(activity, null, report);
        EventUtil.onPayEvent(activity, new PayEvent("p", 1), report);
        assertEquals("[p:0]", got.toString());

        // a card bound in one page reaches the account list of every registered page
        InitParams initParams = new InitParams(activity);
        AccountBindCardList account = new AccountBindCardList();
        account.setClientID("9001");
        HashMap<String, AccountBindCardList> map = new HashMap<String, AccountBindCardList>();
        map.put("138****0000", account);
        initParams.setAccountBindMap(map);
        EventUtil.setAccountListener(activity, "page", initParams);
        BankPayEntity card = new BankPayEntity();
        EventUtil.onAccountEvent(activity, new AccountEvent("9001", 1), card);
        assertEquals("1", account.getBindFlag());
        assertTrue(account.getCardList().contains(card));
    }

    @Test
    public void editTextMatchingAndCardSpacing() {
        EditText edit = new EditText(activity);
        assertEquals("NULL", EditTextUtil.isMatchReg(edit, "\\d{3}"));
        edit.setText("12a");
        assertEquals("NO", EditTextUtil.isMatchReg(edit, "\\d{3}"));
        edit.setText("123");
        assertEquals("YES", EditTextUtil.isMatchReg(edit, "\\d{3}"));

        EditText card = new EditText(activity);
        final List<String> seen = new ArrayList<String>();
        EditTextUtil.bankCardNumAddSpace(card, new IEditTextChanged() {
            @Override
            public void onTextChanged(String beforeText, String afterText) {
                seen.add(afterText);
            }
        });
        card.setText("6225880123456789");
        assertEquals("6225 8801 2345 6789", card.getText().toString());
        card.getText().delete(card.length() - 1, card.length());
        card.getText().delete(card.length() - 3, card.length());
        assertEquals("6225 8801 2345", card.getText().toString());
        card.getText().append("9");
        assertEquals("6225 8801 2345 9", card.getText().toString());
        assertEquals("6225 8801 2345 9", seen.get(seen.size() - 1));
    }

    @Test
    public void bankLogoChoice() {
        assertEquals("logo/post.jpg", ImageUtil.getBankLogo("中国邮政储蓄银行"));
        assertEquals("logo/spdb.jpg", ImageUtil.getBankLogo("上海浦东发展银行"));
        assertEquals("logo/shb.jpg", ImageUtil.getBankLogo("上海银行"));
        assertEquals("logo/boc.jpg", ImageUtil.getBankLogo("中国银行信用卡"));
        assertEquals("logo/ccb.jpg", ImageUtil.getBankLogo("中国建设银行"));
        assertEquals("logo/bank_default_logo.png", ImageUtil.getBankLogo("中国农业银行"));
        assertEquals("logo/bank_default_logo.png", ImageUtil.getBankLogo(null));
    }
}
