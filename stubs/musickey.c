/*
 * Stand-in for the native library "musickey" behind utils/MusicKey. It holds no real value and
 * decodes nothing: getHost and getRsaKey return the system properties "musickey.host" and
 * "musickey.rsa", which the start and the tests set to the stub server's address and its RSA
 * public key.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_com_seltavan_opern_utils_MusicKey_getHost(JNIEnv *env, jobject self, jobject context) {
    return property(env, "musickey.host");
}

JNIEXPORT jstring JNICALL Java_com_seltavan_opern_utils_MusicKey_getRsaKey(JNIEnv *env, jobject self, jobject context) {
    return property(env, "musickey.rsa");
}

JNIEXPORT jstring JNICALL Java_com_seltavan_opern_utils_MusicKey_getSHA1Signature(JNIEnv *env, jobject self, jobject context) {
    return property(env, "musickey.sha1");
}
