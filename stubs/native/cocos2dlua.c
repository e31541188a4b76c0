/*
 * Stand-in for the game engine's native library libcocos2dlua (the Lua game is not rebuilt).
 * It implements only the native methods that com.im82.famoushero.common.SplUserDefault declares;
 * each writes one line naming the call and its argument, to the file named by the environment
 * variable ENGINE_LOG (appended), or to standard output when it is not set.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void trace(const char *line) {
    const char *path = getenv("ENGINE_LOG");
    FILE *out = path ? fopen(path, "a") : stdout;
    if (!out) return;
    fprintf(out, "%s\n", line);
    if (out == stdout) fflush(out); else fclose(out);
}

JNIEXPORT void JNICALL Java_com_im82_famoushero_common_SplUserDefault_setVender(JNIEnv *env, jclass cls, jstring vender) {
    const char *v = vender ? (*env)->GetStringUTFChars(env, vender, NULL) : NULL;
    char line[512];
    snprintf(line, sizeof line, "setVender %s", v ? v : "null");
    if (v) (*env)->ReleaseStringUTFChars(env, vender, v);
    trace(line);
}

JNIEXPORT void JNICALL Java_com_im82_famoushero_common_SplUserDefault_showAlertWindowCallBack(JNIEnv *env, jclass cls, jint btn) {
    char line[64];
    snprintf(line, sizeof line, "showAlertWindowCallBack %d", (int) btn);
    trace(line);
}

JNIEXPORT void JNICALL Java_com_im82_famoushero_common_SplUserDefault_beginCheckUpdate(JNIEnv *env, jclass cls) {
    trace("beginCheckUpdate");
}

JNIEXPORT void JNICALL Java_com_im82_famoushero_common_SplUserDefault_movieFinish(JNIEnv *env, jclass cls) {
    trace("movieFinish");
}
