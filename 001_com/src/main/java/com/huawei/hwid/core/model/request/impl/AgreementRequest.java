/*
 * Builds a getAgreement request with two fields and, while parsing, decodes the agreementZip
 * element straight into the file given at construction, replacing any earlier file; all other
 * elements go to FieldsRequest's handling.
 */
package com.huawei.hwid.core.model.request.impl;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the terms ("0") or the privacy policy ("2") in a language. Answer: agreeVersion and the
 * archive of the page (agreementZip, Base64), which is written to the given file.
 */
public class AgreementRequest extends FieldsRequest {
    private final File archive;

    public AgreementRequest(String agreementType, String language, File archive) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/getAgreement", "GetAgreementReq");
        addField("agrType", agreementType);
        addField("language", language);
        this.archive = archive;
    }

    @Override
    void readElement(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        if (!"agreementZip".equals(tag)) {
            super.readElement(parser, tag);
            return;
        }
        // Creates missing folders first, because FileOutputStream fails when the parent directory
        // is absent.
        archive.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(archive)) {
            // nextText reads the element's whole Base64 text, which is decoded in memory and then
            // written; the stream is closed even if the write fails.
            out.write(Base64.decode(parser.nextText(), Base64.DEFAULT));
        }
    }
}
