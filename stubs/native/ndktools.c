/*
 * Stand-in for libndktools, the native library of the carrier SMS billing screen
 * (com.bralenix.tools.NativeMethod). It implements the nine native methods NativeMethod declares:
 * - the addresses of the billing stand-in (host billing.example, mapped in stubs/hosts):
 *   getSecurityUrl, getPostUrl, getOderRelationUrl, getNameSpace, getMethodName;
 * - getDesiEncrypt / getAesiEncrypt: the pseudo IMSI, here the IMSI written as upper-case hex;
 * - getCheckEncrypt / getPayEnctypt: the text the caller signs (SHA-1, the "Aes" field), here its
 *   arguments joined with '+' (a null argument is empty), the form NativeMethod's own
 *   getCodeRequestEncrypt uses.
 * Every string is built from its arguments; nothing is decoded.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define BILLING "http://billing.example"

static jstring hex_of(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *v = (*env)->GetStringUTFChars(env, s, NULL);
    size_t n = strlen(v);
    char *out = malloc(2 * n + 1);
    static const char digits[] = "0123456789ABCDEF";
    for (size_t i = 0; i < n; i++) {
        out[2 * i] = digits[((unsigned char) v[i]) >> 4];
        out[2 * i + 1] = digits[((unsigned char) v[i]) & 0xF];
    }
    out[2 * n] = '\0';
    (*env)->ReleaseStringUTFChars(env, s, v);
    jstring r = (*env)->NewStringUTF(env, out);
    free(out);
    return r;
}

/* args joined with '+'; a null argument contributes nothing between its separators */
static jstring joined(JNIEnv *env, jstring *args, int count) {
    size_t len = 1;
    const char *parts[16];
    for (int i = 0; i < count; i++) {
        parts[i] = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : "";
        len += strlen(parts[i]) + 1;
    }
    char *out = malloc(len);
    out[0] = '\0';
    for (int i = 0; i < count; i++) {
        if (i > 0) strcat(out, "+");
        strcat(out, parts[i]);
        if (args[i]) (*env)->ReleaseStringUTFChars(env, args[i], parts[i]);
    }
    jstring r = (*env)->NewStringUTF(env, out);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getAesiEncrypt(JNIEnv *env, jobject self, jstring imsi) {
    return hex_of(env, imsi);
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getDesiEncrypt(JNIEnv *env, jobject self, jstring imsi) {
    return hex_of(env, imsi);
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getNameSpace(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, BILLING "/Appstore/");
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getMethodName(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "orderRelation");
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getOderRelationUrl(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, BILLING "/Appstore/orderRelation");
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getSecurityUrl(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, BILLING "/Security/init");
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getPostUrl(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, BILLING "/Appstore/checkApp");
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getCheckEncrypt(JNIEnv *env, jobject self,
        jstring imsi, jstring imei, jstring appid, jstring appchannelid, jstring deviceType,
        jstring interfaceVersion, jstring timeStamp, jstring sign, jstring prepareID) {
    jstring args[] = { imsi, imei, appid, appchannelid, deviceType, interfaceVersion, timeStamp, sign, prepareID };
    return joined(env, args, 9);
}

JNIEXPORT jstring JNICALL Java_com_bralenix_tools_NativeMethod_getPayEnctypt(JNIEnv *env, jobject self,
        jstring user, jstring imsi, jstring imei, jstring appid, jstring apppackage, jstring channelid,
        jstring tranid, jstring validcode, jstring password, jstring price, jstring timeStamp) {
    jstring args[] = { user, imsi, imei, appid, apppackage, channelid, tranid, validcode, password, price, timeStamp };
    return joined(env, args, 11);
}
