/*
 * Builds the XML body for a secure request that updates a user's profile, e-mail and mobile
 * number, and parses the XML reply into the inherited resultCode, errorCode and errorDesc fields.
 * The base request calls buildRequestXml to produce the body sent to getUrl and parseResponse on
 * the reply. State comes from the constructor or the setters; setEmail and setMobilePhone turn a
 * single value into a one-element list, and each list is written only once it has been set. Unlike
 * the device request, nothing from a success reply is stored.
 */
package com.huawei.hwid.core.model.checkpwd;

import android.os.Bundle;

import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.helper.xml.InfoSerializer;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.XmlHelper;
import com.huawei.hwid.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 完善(更新)用户信息请求
 */
public class UpdateUserInfoRequest extends BaseRequest {
    private String userId;

    private String password;

    private String reqClientType = "7";

    private UserInfo userInfo;

    private String clientIp;

    private String[] emailList;

    private String[] mobilePhoneList;

    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/updateUserInfo";

    /**
     * userId, userInfo and both lists start null, so without setter calls the body has no
     * userInfo, emailList or mobilePhoneList elements.
     */
    public UpdateUserInfoRequest() {
        super();
        setSecure(true);

    }

    /**
     * @param userId
     *            用户id
     * @param mobile
     *            为null时不设置手机号
     * @param email
     *            为null时不设置邮箱
     * @param userInfo
     * @param bundle
     */
    public UpdateUserInfoRequest(String userId, String mobile, String email, UserInfo userInfo, Bundle bundle) {
        super();
        setSecure(true);
        setUserId(userId);
        // Passing "" rather than null still reaches setMobilePhone and produces an empty
        // mobilePhoneList, which is then written with size="0".
        if (mobile != null) {
            setMobilePhone(mobile);
        }
        if (email != null) {
            setEmail(email);
        }
        setUserInfo(userInfo);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void parseResponse(String response) throws XmlPullParserException, IOException {

        XmlPullParser parser = XmlHelper.createParser(response.getBytes("UTF-8"));
        int eventType = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String tag = parser.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if ("result".equals(tag)) {
                    resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                }
                // Only error details are read. The check uses the resultCode seen so far, so
                // errorCode or errorDesc tags that come before the result element are judged
                // against the inherited starting value.
                if (resultCode != 0) {
                    if ("errorCode".equals(tag)) {
                        errorCode = Integer.valueOf(parser.nextText());
                    } else if ("errorDesc".equals(tag)) {
                        errorDesc = parser.nextText();
                    }
                }

                break;
            default:
                break;
            }
            eventType = parser.next();
        }
    }

    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try {
            XmlSerializer serializer = XmlHelper.createSerializer(stream);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "UpdateUserInfoReq");
            XmlHelper.addTag(serializer, "version", "01.01");
            XmlHelper.addTag(serializer, "userID", userId);
            XmlHelper.addTag(serializer, "reqClientType", reqClientType);
            XmlHelper.addTag(serializer, "clientIP", clientIp);
            XmlHelper.addTag(serializer, "password", password);

            if (userInfo != null) {
                serializer.startTag(null, "userInfo");
                InfoSerializer.writeUserInfo(serializer, userInfo);
                serializer.endTag(null, "userInfo");
            }

            if (emailList != null) {
                serializer.startTag(null, "emailList");
                // The size attribute carries the element count: after setEmail("x") it is "1"
                // followed by one email tag; after setEmail("") it is "0" with no children.
                serializer.attribute(null, "size", String.valueOf(emailList.length));
                for (int i = 0; i < emailList.length; i++) {
                    XmlHelper.addTag(serializer, "email", emailList[i]);
                }
                serializer.endTag(null, "emailList");
            }
            if (mobilePhoneList != null) {
                serializer.startTag(null, "mobilePhoneList");
                // Same layout as emailList, with one mobilePhone child per entry.
                serializer.attribute(null, "size", String.valueOf(mobilePhoneList.length));
                for (int i = 0; i < mobilePhoneList.length; i++) {
                    XmlHelper.addTag(serializer, "mobilePhone", mobilePhoneList[i]);
                }
                serializer.endTag(null, "mobilePhoneList");
            }
            serializer.endTag(null, "UpdateUserInfoReq");
            serializer.endDocument();
            String unencryptedString = stream.toString("UTF-8");

            LogUtil.info("UpdateUserInfoRequest", "packedString:" + EncryptUtil.toLogString(unencryptedString, true));
            return unencryptedString;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Bundle buildResultBundle() {
        return super.buildResultBundle();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Maps "" to an empty list and any other non-null value to a one-element list; null leaves the
     * current list untouched, so once set, the list cannot return to absent through this setter.
     */
    public void setEmail(String email) {
        if ("".equals(email)) {
            emailList = new String[0];
        } else if (email != null) {
            emailList = new String[] { email };
        }
    }

    /**
     * Same rules as setEmail: "" gives an empty mobilePhoneList, and null keeps the previous
     * value.
     */
    public void setMobilePhone(String mobile) {
        if ("".equals(mobile)) {
            mobilePhoneList = new String[0];
        } else if (mobile != null) {
            mobilePhoneList = new String[] { mobile };
        }
    }

}
