/*
 * Checks with the server whether an account exists and reads its security flags. The constructor
 * records the account, its type and a PLMN value, and buildRequestXml serializes them into a
 * ChkHasPasswdAcctReq document. parseResponse reads the reply into the existCloudAccount,
 * acctSecurityFlag and siteId fields. buildResultBundle copies those fields into the Bundle from
 * the base class. Until parseResponse has run, that bundle holds null strings, a siteID of 0 and
 * "0" for both split flags.
 */
package com.huawei.hwid.core.model.checkpwd;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.RequestHelper;
import com.huawei.hwid.core.util.XmlHelper;
import com.huawei.hwid.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * this class is to accomplish chkHasPasswdAcct request
 *
 */
public class CheckHasPwdAccount extends BaseRequest {
    private final String checkUrl = "https://setting.hicloud.com/AccountServer/IUserInfoMng/chkHasPasswdAcct";
    private String existCloudAccount;
    private String userAccount;
    private String acctSecurityFlag;

    private String accountType = "0";
    private int siteId = 0;

    private String plmn;

    public CheckHasPwdAccount(Context context, String userAccount, Bundle bundle) {
        // The account type is worked out from the account string itself, so setUserAccount alone
        // does not change the type that is sent.
        setAccountType(HwAccountFactory.getAccountType(userAccount));
        setUserAccount(userAccount);
        setPlmn(RequestHelper.getPlmn(context, -999));
        addErrorCode(70001201);
        addErrorCode(70002002);
    }

    private String getExistCloudAccount() {
        return existCloudAccount;
    }

    /**
     * The email flag is the first character of acctSecurityFlag. For example, "10" gives "1",
     * while a null or empty flag gives "0".
     */
    private String getEmailSecurityFlag() {
        return TextUtils.isEmpty(acctSecurityFlag) || acctSecurityFlag.length() <= 0 ? "0"
                : acctSecurityFlag.substring(0, 1);
    }

    /**
     * The phone flag is the second character. For example, "10" gives "0", and a one-character
     * flag such as "1" also gives "0" because its length is not above 1.
     */
    private String getPhoneSecurityFlag() {
        return TextUtils.isEmpty(acctSecurityFlag) || acctSecurityFlag.length() <= 1 ? "0"
                : acctSecurityFlag.substring(1, 2);
    }

    private String getSecurityFlag() {
        return acctSecurityFlag;
    }

    @Override
    protected void parseResponse(String rsp) throws XmlPullParserException, IOException {
        // The reply is walked event by event, and only START_TAG events are looked at. This means
        // nested values are read through nextText on the tag that holds them.
        XmlPullParser parser = XmlHelper.createParser(rsp.getBytes("UTF-8"));

        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
            String tagname = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("result".equals(tagname)) {
                        // A missing or non-numeric resultCode attribute makes Integer.valueOf
                        // throw NumberFormatException, which is not caught here.
                        resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                    }

                    // The branch uses resultCode as it stands at this tag, so tags that come
                    // before result are judged by resultCode's earlier value. Data tags are read
                    // only once the code is 0, and error tags only for any other code.
                    if (0 == resultCode) {
                        if ("existCloudAccount".equals(tagname)) {
                            existCloudAccount = parser.nextText();
                            LogUtil.info("CheckHasPwdAccount", "isExistCloudAccountType: " + existCloudAccount);
                        } else if ("acctSecurityFlag".equals(tagname)) {
                            acctSecurityFlag = parser.nextText();
                            LogUtil.info("CheckHasPwdAccount", "the security states is : " + acctSecurityFlag);
                        }
                        if ("siteID".equals(tagname)) {
                            String getsiteID = parser.nextText();
                            try {
                                // A non-numeric siteID is logged and skipped, leaving siteId at
                                // its earlier value, 0 unless set before.
                                siteId = Integer.parseInt(getsiteID);
                            } catch (Exception ex) {
                                LogUtil.error("CheckHasPwdAccount",
                                        "rsp xml siteId[ " + getsiteID + "] is Error!!");
                            }
                        }
                    } else {
                        if ("errorCode".equals(tagname)) {
                            // Unlike siteID, a non-numeric errorCode is not caught and ends the
                            // parse with an exception.
                            errorCode = Integer.valueOf(parser.nextText());
                        } else if ("errorDesc".equals(tagname)) {
                            errorDesc = parser.nextText();
                        }
                    }
                    break;
                default:
                    break;
            }

            type = parser.next();
        }
    }

    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String packedString;
        try {
            XmlSerializer serializer = XmlHelper.createSerializer(stream);
            serializer.startDocument("UTF-8", true);
            // The request always carries version 01.01 followed by accountType, userAccount and
            // plmn, in that order.
            serializer.startTag(null, "ChkHasPasswdAcctReq");
            XmlHelper.addTag(serializer, "version", "01.01");
            XmlHelper.addTag(serializer, "accountType", accountType);
            XmlHelper.addTag(serializer, "userAccount", userAccount);
            XmlHelper.addTag(serializer, "plmn", plmn);
            serializer.endTag(null, "ChkHasPasswdAcctReq");
            serializer.endDocument();

            // The text is taken before the finally block closes the stream, so the returned string
            // does not depend on the stream after close.
            packedString = stream.toString("UTF-8");
            // The request holds the user account, so it is passed through toLogString before
            // logging.
            LogUtil.info("CheckHasPwdAccount", "packedString:" + EncryptUtil.toLogString(packedString, true));
        } finally {
            if (stream != null) {
                stream.close();
            }
        }

        return packedString;
    }

    @Override
    public String getUrl() {
        return checkUrl;
    }

    @Override
    public Bundle buildResultBundle() {
        Bundle result = super.buildResultBundle();
        result.putString("isAccountExist", getExistCloudAccount());
        result.putString("acctSecurityFlag", getSecurityFlag());
        // Both the raw flag string and its two single-character parts are returned, so callers can
        // read either form.
        result.putString("acctSecurityEmailFlag", getEmailSecurityFlag());
        result.putString("acctSecurityPhoneFlag", getPhoneSecurityFlag());
        result.putInt("siteID", getSiteId());
        return result;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public int getSiteId() {
        return siteId;
    }
}
