/*
 * Builds and sends an operation-log upload request as XML and reads the server's reply. The
 * constructor gathers the app's version name, the OS version, the app channel and the caller's log
 * entries into fields. buildRequestXml serializes these into an OpLogReq document, and getUrl
 * supplies the fixed endpoint. sendRequest hands the request to RequestSender together with a
 * wrapped OpLogRequestCallback. parseResponse then sets resultCode and, for a nonzero result,
 * errorCode and errorDesc.
 */
package com.huawei.hwid.core.model.checkpwd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.util.AppInfoUtil;
import com.huawei.hwid.core.util.RequestHelper;
import com.huawei.hwid.core.util.XmlHelper;
import com.huawei.hwid.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class OpLogRequest extends BaseRequest {

    private int protocolVersion;

    private String clientVersion;

    private String channel;

    private String osVersion;

    private List logList;

    private String logUrl;

    private String deviceModel;

    private String hwIdVersion;

    public OpLogRequest(Context aContext, List aLogList, Bundle aExtras) {
        String version = "";
        logList = new ArrayList();
        logUrl = "https://setting.hicloud.com/AccountServer/IUserInfoMng/opLog";
        protocolVersion = 1;
        PackageManager pm = aContext.getPackageManager();
        try {
            // If the package lookup fails, version stays "" and that empty string becomes the
            // clientVer value.
            version = pm.getPackageInfo(aContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("buildOpLogRequest", e.toString(), e);
        }
        // setUserAccount stores into clientVersion, so this puts the app version name into
        // clientVer.
        setUserAccount(version);
        setProtocolVersion(protocolVersion);
        // setAccountType fills osVersion, and setPlmn below fills channel.
        setAccountType(RequestHelper.getOsVersion());
        setPlmn(AppInfoUtil.getAppChannel(aContext, "com.huawei.hwid"));
        setLogList(aLogList);
    }

    @Override
    public void sendRequest(Context aContext, BaseRequest aReq, String aReqString, CloudRequestHandler aProcesser) {
        // The response goes to an OpLogRequestCallback through wrapCallback rather than to
        // aProcesser. The application context is used so the send does not hold the caller's
        // context.
        RequestSender.sendRequest(aContext.getApplicationContext(), aReq, null, wrapCallback(aContext, aReq, new OpLogRequestCallback(aContext)));
    }

    @Override
    protected void parseResponse(String aString) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlHelper.createParser(aString.getBytes("UTF-8"));
        int eventType = parser.getEventType();
        // In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG, so the loop visits
        // each start tag until the document ends.
        while (1 != eventType) {
            String tagName = parser.getName();
            switch (eventType) {
                case 2:
                    if ("result".equals(tagName)) {
                        resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                    }
                    // Error tags are read only once a nonzero resultCode is known, so result must
                    // come before them. For example, with result resultCode="1" followed by
                    // errorCode and errorDesc, both are captured. If errorCode appears before
                    // result, it is skipped.
                    if (resultCode != 0) {
                        if ("errorCode".equals(tagName)) {
                            errorCode = Integer.valueOf(parser.nextText());
                        } else if ("errorDesc".equals(tagName)) {
                            errorDesc = parser.nextText();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Advancing here, rather than only inside the case, keeps the loop moving past text
            // and end tags.
            eventType = parser.next();
        }
    }

    public void setLogList(List aLogList) {
        logList = aLogList;
    }

    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        String rspXmlPlain;
        try {
            XmlSerializer serializer = XmlHelper.createSerializer(bs);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "OpLogReq");
            XmlHelper.addTag(serializer, "clientVer", clientVersion);
            XmlHelper.addTag(serializer, "osVersion", osVersion);
            XmlHelper.addTag(serializer, "channel", channel);
            // A null list leaves out the logList element. An empty list gives logList size="0"
            // with no children. Two entries give size="2" and two Log tags.
            if (logList != null) {
                int size = logList.size();
                serializer.startTag(null, "logList").attribute(null, "size", String.valueOf(size));
                for (int i = 0; i < size; i++) {
                    // Each entry is cast to String, so the list must hold only Strings.
                    XmlHelper.addTag(serializer, "Log", (String) logList.get(i));
                }
                serializer.endTag(null, "logList");
            }
            serializer.endTag(null, "OpLogReq");
            serializer.endDocument();
            // The bytes are decoded as UTF-8, matching the encoding declared in startDocument.
            rspXmlPlain = bs.toString("UTF-8");
            // the request is passed through the encrypt helper before it is logged
            LogUtil.log("OpLogRequest", "packedString:" + EncryptUtil.toLogString(rspXmlPlain, true));
        } finally {
            if (bs != null) {
                bs.close();
            }
        }
        return rspXmlPlain;
    }

    @Override
    public String getUrl() {
        // The endpoint is fixed by the constructor and has no setter.
        return logUrl;
    }

    @Override
    public Bundle buildResultBundle() {
        return super.buildResultBundle();
    }

    public void setUserAccount(String aUserAccount) {
        clientVersion = aUserAccount;
    }

    public void setAccountType(String aAccountType) {
        osVersion = aAccountType;
    }

    public void setPlmn(String aChannel) {
        channel = aChannel;
    }

    /**
     * This writes the same field as setUserAccount, so whichever is called last sets clientVer.
     */
    public void setAppVersion(String aVersion) {
        clientVersion = aVersion;
    }

    public void setDeviceModel(String aDeviceModel) {
        deviceModel = aDeviceModel;
    }

    public void setHwIdVersion(String aHwIdVersion) {
        hwIdVersion = aHwIdVersion;
    }

    /**
     * Private, and called only from the constructor, which passes 1.
     */
    private void setProtocolVersion(int aProtocolVersion) {
        protocolVersion = aProtocolVersion;
    }
}
