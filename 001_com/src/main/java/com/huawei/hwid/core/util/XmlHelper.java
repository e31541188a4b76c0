/*
 * Creates the platform XML pull parsers and serializers, both fixed to UTF-8, and writes simple
 * text elements. The serializer is only given its output, so startDocument, endDocument and flush
 * stay with the caller.
 */
package com.huawei.hwid.core.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The XML bodies of the account server's requests and answers (UTF-8).
 */
public class XmlHelper {
    public static XmlPullParser createParser(byte[] xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        return parser;
    }

    public static XmlSerializer createSerializer(OutputStream out) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        return serializer;
    }

    /** A text-only element; a null text leaves the element out. */
    public static void addTag(XmlSerializer serializer, String tag, String text) throws IOException {
        if (text != null) {
            // Written with no namespace: tag "userName" with text "abc" gives
            // <userName>abc</userName>. An empty string still writes an empty element, because
            // only null is skipped.
            serializer.startTag(null, tag).text(text).endTag(null, tag);
        }
    }
}
