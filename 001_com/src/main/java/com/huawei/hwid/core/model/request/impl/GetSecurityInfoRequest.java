/*
 * Asks for an account's security contacts and collects them from the answer. readElement turns
 * each securityEmail into an EmailInfo and each securityPhone into a PhoneNumInfo, appending them
 * in answer order, and buildResultBundle returns both lists. Because readElement is overridden,
 * the inherited answer bundle stays empty and all other elements are skipped.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.EmailInfo;
import com.huawei.hwid.core.datatype.PhoneNumInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The security e-mail addresses and phone numbers of an account. Answer:
 * {@code <securityEmail>address</securityEmail>} and
 * {@code <securityPhone countryCode="cc">number</securityPhone>}, each repeated.
 */
public class GetSecurityInfoRequest extends FieldsRequest {
    private final ArrayList<EmailInfo> emails = new ArrayList<EmailInfo>();

    private final ArrayList<PhoneNumInfo> phones = new ArrayList<PhoneNumInfo>();

    public GetSecurityInfoRequest(Context context, String userAccount) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/getSecurityInfo", "GetSecurityInfoReq");
        addField("userAccount", userAccount);
    }

    @Override
    void readElement(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        if ("securityEmail".equals(tag)) {
            emails.add(new EmailInfo(parser.nextText()));
        } else if ("securityPhone".equals(tag)) {
            // The attribute is read before nextText, which moves the parser off the start tag
            // where attributes are available; a missing attribute gives null.
            String countryCode = parser.getAttributeValue(null, "countryCode");
            phones.add(new PhoneNumInfo(parser.nextText(), countryCode));
        }
    }

    @Override
    public Bundle buildResultBundle() {
        Bundle result = super.buildResultBundle();
        result.putParcelableArrayList("securityEmail", emails);
        result.putParcelableArrayList("securityPhone", phones);
        return result;
    }
}
