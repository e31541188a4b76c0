/*
 * Requests SMS access codes from the account service. The constructor fixes the app ID and the
 * PLMN of the chosen SIM. buildRequestXml packs these into a GetUpSMSAccessCodeReq body for the
 * endpoint that getUrl returns. parseResponse reads the result code and either the access codes or
 * the error fields from the reply into this object's state. The codes are set only once
 * parseResponse has run, so buildResultBundle and the getters return null until then.
 */
package com.huawei.hwid.core.model.checkpwd;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.util.RequestHelper;
import com.huawei.hwid.core.util.XmlHelper;
import com.huawei.hwid.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetUpSmsAccessCodeRequest extends BaseRequest {
    /**
     * Fixed endpoint returned by getUrl; nothing in this class changes it.
     */
    private String accessCodeUrl = "https://setting.account.example/AccountServer/IUserInfoMng/getUpSMSAccessCode";
    private String appId;
    private String plmn;

    /**
     * Sent as the reqClientType tag in every request body and never reassigned here.
     */
    private String reqClientType = "7";
    private String smsAccessCode;
    private String smsAccessCode2;
    private String countryCode;

    public GetUpSmsAccessCodeRequest(Context context, String pkgName, Bundle bundle,int simIndex) {
        // The "cloud" caller is reported under the account app's own package name
        String str = ("cloud".equalsIgnoreCase(pkgName)) ? "com.huawei.hwid" : pkgName;
        setAppId(str);
        // The PLMN is read for the SIM slot given by simIndex and later sent as the plmn tag.
        setPlmn(RequestHelper.getPlmn(context,simIndex));
        addErrorCode(70002039);
    }

    public void send(Context context, BaseRequest request, final String url, final RequestHandler handler) {
        // The request goes out through RequestSender, with the caller's handler wrapped by
        // wrapCallback for this context and request.
        RequestSender.sendRequest(context, request, null, wrapCallback(context, request, handler));
    }

    @Override
    protected void parseResponse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlHelper.createParser(xml.getBytes("UTF-8"));
        // Walks each parse event until END_DOCUMENT; only START_TAG events are acted on, and other
        // event types fall to the empty default.
        for (int type = parser.getEventType(); XmlPullParser.END_DOCUMENT != type; type = parser.next()) {
            String name = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG:
                    // The result tag must come before its children, because its resultCode
                    // attribute decides how every later tag is read. Integer.valueOf throws
                    // NumberFormatException if the attribute is absent or not numeric.
                    if ("result".equals(name)) {
                        this.resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                    }
                    // For example, resultCode 0 captures the smsAccessCode, countryCode and
                    // smsAccessCode2 text, while any other value captures only errorCode and
                    // errorDesc.
                    if (this.resultCode == 0) {
                        if ("smsAccessCode".equals(name)) {
                            smsAccessCode = parser.nextText();
                            // Only the arrival of the code is logged, not its value.
                            LogUtil.d("GetUpSMSAccessCodeRequest", "mSmsAccessCode received");
                        } else if ("countryCode".equals(name)) {
                            countryCode = parser.nextText();
                            LogUtil.d("GetUpSMSAccessCodeRequest", "mCountryCode: " + countryCode);
                        } else if ("smsAccessCode2".equals(name)) {
                            smsAccessCode2 = parser.nextText();
                        }

                        LogUtil.d("GetUpSMSAccessCodeRequest", "mSmsAccessCode2 set: " + (smsAccessCode2 != null));
                    } else if ("errorCode".equals(name)) {
                        // The error fields are read only when resultCode is nonzero.
                        this.errorCode = Integer.valueOf(parser.nextText());
                    } else if ("errorDesc".equals(name)) {
                        this.errorDesc = parser.nextText();
                    }
                    break;
                default:
            }
        }
    }

    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        String str;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            XmlSerializer serializer = XmlHelper.createSerializer(os);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "GetUpSMSAccessCodeReq");
            // The body carries four tags: a fixed version, the client type, the PLMN and the app
            // ID. Received access codes are never sent back.
            XmlHelper.addTag(serializer, "version", "01.01");
            XmlHelper.addTag(serializer, "reqClientType", reqClientType);
            XmlHelper.addTag(serializer, "plmn", plmn);
            XmlHelper.addTag(serializer, "appID", appId);
            serializer.endTag(null, "GetUpSMSAccessCodeReq");
            serializer.endDocument();
            // The bytes are decoded as UTF-8 to match the encoding declared in startDocument.
            str = os.toString("UTF-8");
            // The packed body is logged through EncryptUtil.toLogString instead of being written
            // out directly.
            LogUtil.d("GetUpSMSAccessCodeRequest", "packedString:" + EncryptUtil.toLogString(str, true));
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return str;
    }

    @Override
    public String getUrl() {
        return accessCodeUrl;
    }

    @Override
    public Bundle buildResultBundle() {
        Bundle bundle = super.buildResultBundle();
        // Either value is null when the reply lacked that tag or carried a nonzero resultCode.
        bundle.putString("accessCode1", getSmsAccessCode());
        bundle.putString("accessCode2", getSmsAccessCode2());
        return bundle;
    }


    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSmsAccessCode() {
        return smsAccessCode;
    }

    public String getSmsAccessCode2() {
        return smsAccessCode2;
    }
}
