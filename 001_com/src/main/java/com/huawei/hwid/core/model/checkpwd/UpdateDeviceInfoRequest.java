/*
 * Builds the XML body for a secure request that uploads one device's details for a user, and
 * parses the XML reply. The base request drives the flow: buildRequestXml supplies the body sent
 * to getUrl, and parseResponse fills the inherited resultCode, errorCode and errorDesc fields. The
 * full constructor, or the no-arg one followed by setUserId and setDeviceInfo, prepares the state
 * that buildRequestXml reads.
 */
package com.huawei.hwid.core.model.checkpwd;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.DeviceInfo;
import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.helper.xml.InfoSerializer;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.util.XmlHelper;
import com.huawei.hwid.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 提交设备信息请求
 */
public class UpdateDeviceInfoRequest extends BaseRequest {
    private String userId;

    private String reqClientType = "7";

    private DeviceInfo deviceInfo;

    private String updateCount;

    private String url = "https://setting.hicloud.com/AccountServer/IUserDeviceMng/updDeviceInfo";

    /**
     * Leaves userId and deviceInfo null, so callers must set both before the body is built, or
     * buildRequestXml reads null for each.
     */
    public UpdateDeviceInfoRequest() {
        super();
        setSecure(true);
    }

    public UpdateDeviceInfoRequest(Context context, String userId, DeviceInfo deviceInfo, Bundle optionBundle) {
        super();
        setSecure(true);
        setUserId(userId);
        setDeviceInfo(deviceInfo);
        // The progress label is resolved by its resource name "CS_saving" at construction, so
        // context must be non-null here.
        setProgressText(context.getString(ResourceUtils.getStringId(context, "CS_saving")));
        addErrorCode(70002013);
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Acts only on start tags, and each tag is routed by the resultCode seen so far, so the result
     * element must come before updCount, errorCode and errorDesc for them to be judged by the
     * reply's own code.
     */
    @Override
    protected void parseResponse(String response) throws XmlPullParserException, IOException {

        XmlPullParser parser = XmlHelper.createParser(response.getBytes("UTF-8"));
        int eventType = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String tag = parser.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if ("result".equals(tag)) {
                    // Integer.valueOf throws NumberFormatException if the resultCode attribute is
                    // absent or not a number, which ends the parse.
                    resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                }
                // Example: <result resultCode="0"> followed by <updCount>3</updCount> sets
                // updateCount to "3"; with a non-zero code, errorCode and errorDesc are read
                // instead and updCount is ignored.
                if (resultCode == 0) {
                    if ("updCount".equals(tag)) {
                        updateCount = parser.nextText();
                    }
                } else {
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

    /**
     * The deviceInfo element is written only when deviceInfo is set; the returned string is the
     * plain XML.
     */
    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            XmlSerializer serializer = XmlHelper.createSerializer(stream);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "UpdDeviceInfoReq");
            XmlHelper.addTag(serializer, "version", "01.01");
            XmlHelper.addTag(serializer, "userID", userId);
            XmlHelper.addTag(serializer, "reqClientType", reqClientType);
            if (deviceInfo != null) {
                serializer.startTag(null, "deviceInfo");
                InfoSerializer.writeDeviceInfo(serializer, deviceInfo);
                serializer.endTag(null, "deviceInfo");
            }
            serializer.endTag(null, "UpdDeviceInfoReq");
            serializer.endDocument();
            // Reading the stream after endDocument matters because endDocument closes open tags
            // and flushes the serializer into the stream.
            String unencryptedString = stream.toString("UTF-8");

            LogUtil.info("UpdDeviceInfoRequest", "packedString:" + EncryptUtil.toLogString(unencryptedString, true));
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

}
