package com.huawei.hwid.core.model.request.impl;

import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.XmlHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A request of the password screens to the account server: an element of text fields posted to
 * setting.hicloud.com/AccountServer/IUserInfoMng/&lt;path&gt;; the answer has no data of its own
 * beyond the result, except where a subclass reads it in readElement.
 */
class AccountFieldsRequest extends BaseRequest {
    private final String url;

    private final String root;

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    AccountFieldsRequest(String path, String root) {
        this.url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/" + path;
        this.root = root;
    }

    final void put(String tag, String value) {
        fields.put(tag, value);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XmlSerializer serializer = XmlHelper.createSerializer(stream);
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, root);
        XmlHelper.addTag(serializer, "version", "01.01");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            XmlHelper.addTag(serializer, field.getKey(), field.getValue());
        }
        serializer.endTag(null, root);
        serializer.endDocument();
        return stream.toString("UTF-8");
    }

    @Override
    protected void parseResponse(String response) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlHelper.createParser(response.getBytes("UTF-8"));
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("result".equals(tag)) {
                resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
            } else if (resultCode == 0) {
                readElement(parser, tag);
            } else if ("errorCode".equals(tag)) {
                errorCode = Integer.valueOf(parser.nextText());
            } else if ("errorDesc".equals(tag)) {
                errorDesc = parser.nextText();
            }
        }
    }

    /** An element of a successful answer, the parser on its start tag. */
    void readElement(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
    }
}
