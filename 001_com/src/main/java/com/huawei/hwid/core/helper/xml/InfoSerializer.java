/*
 * Writes each info object's four fields as child elements through XmlHelper.addTag in a fixed
 * order; the caller opens and closes the parent element around these calls.
 */
package com.huawei.hwid.core.helper.xml;

import com.huawei.hwid.core.datatype.DeviceInfo;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.util.XmlHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * The children of the userInfo / deviceInfo elements of a request (the same names as the
 * server's answer); a value that is not set is left out.
 */
public class InfoSerializer {
    /**
     * The info argument must not be null, only its fields may be; the elements come out as
     * nickName, gender, birthDate, nationalCode.
     */
    public static void writeUserInfo(XmlSerializer serializer, UserInfo info) throws IOException {
        XmlHelper.addTag(serializer, "nickName", info.getNickName());
        XmlHelper.addTag(serializer, "gender", info.getGender());
        XmlHelper.addTag(serializer, "birthDate", info.getBirthDate());
        XmlHelper.addTag(serializer, "nationalCode", info.getNationalCode());
    }

    /**
     * Same pattern for a device: deviceID, deviceType, terminalType, deviceAliasName, each through
     * addTag.
     */
    public static void writeDeviceInfo(XmlSerializer serializer, DeviceInfo info) throws IOException {
        XmlHelper.addTag(serializer, "deviceID", info.getDeviceID());
        XmlHelper.addTag(serializer, "deviceType", info.getDeviceType());
        XmlHelper.addTag(serializer, "terminalType", info.getTerminalType());
        XmlHelper.addTag(serializer, "deviceAliasName", info.getDeviceAliasName());
    }
}
