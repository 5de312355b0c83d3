/*
 * Stand-in for the maker's native library cloudCourseGeneral (behind com.dranero.general.ndk.SdkSecret).
 * The real library holds the app's keys; this one makes no key: every call answers an empty string.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL Java_com_dranero_general_ndk_SdkSecret_stringForAccessKey(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_dranero_general_ndk_SdkSecret_stringForsCrectKey(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_dranero_general_ndk_SdkSecret_stringForsKedaId(JNIEnv *env, jclass c) { return empty(env); }
