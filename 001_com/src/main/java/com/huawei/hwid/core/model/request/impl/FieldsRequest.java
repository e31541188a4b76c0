/*
 * Turns a list of tag/value pairs into an XML request body and walks the XML answer into result
 * values. A subclass constructor passes the endpoint and root name to the base constructor, then
 * calls addField once per field, and buildRequestXml later writes the fields in that order.
 * parseResponse reads the result code and, while it is zero, hands every other start tag to
 * readElement. The default readElement fills answer, and buildResultBundle merges answer into the
 * base result.
 */
package com.huawei.hwid.core.model.request.impl;

import android.os.Bundle;

import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.XmlHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A request of the account server whose body is one root element with text fields, and whose
 * answer's text elements go into the result bundle under their own names (unless a subclass reads
 * them in readElement).
 */
class FieldsRequest extends BaseRequest {
    private final String url;

    private final String root;

    /**
     * Pairs of tag and value in insertion order, which is the order of the child elements in the
     * body; a tag added twice is written twice.
     */
    private final List<String[]> fields = new ArrayList<String[]>();

    /**
     * Only the default readElement fills this, so it stays empty in subclasses that override it;
     * it is protected so subclasses can read the parsed fields back.
     */
    protected final Bundle answer = new Bundle();

    FieldsRequest(String url, String root) {
        this.url = url;
        this.root = root;
        // Always the first field, ahead of any field a subclass adds.
        addField("version", "01.01");
    }

    /**
     * Because this is final, the call in this constructor can never reach a subclass override that
     * would run before that subclass's fields are set.
     */
    final void addField(String tag, String value) {
        fields.add(new String[] {tag, value});
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XmlSerializer serializer = XmlHelper.createSerializer(stream);
        // The encoding declared here must match the charset used to decode the stream at the end.
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, root);
        for (String[] field : fields) {
            XmlHelper.addTag(serializer, field[0], field[1]);
        }
        serializer.endTag(null, root);
        serializer.endDocument();
        return stream.toString("UTF-8");
    }

    @Override
    protected void parseResponse(String response) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlHelper.createParser(response.getBytes("UTF-8"));
        // Only start tags are acted on; text, end tags and other events are skipped by the
        // continue.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            // Each element is judged by the result code seen so far, so the result element must
            // come before the data elements for them to reach readElement.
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

    /** An element of a successful answer, the parser on its start tag: its text goes into the answer. */
    void readElement(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        // nextText leaves the parser on the end tag; a repeated tag overwrites the earlier value.
        answer.putString(tag, parser.nextText());
    }

    @Override
    public Bundle buildResultBundle() {
        Bundle result = super.buildResultBundle();
        // A parsed element whose name equals a key of the base result replaces that value.
        result.putAll(answer);
        return result;
    }
}
