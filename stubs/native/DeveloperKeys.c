/*
 * Stand-in for the app's native DeveloperKeys library. The real keys are hidden by design and
 * are not to be had, so each getter returns no key: an empty string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_tv_lannemex_RTRSApplication_getTweeterConsumerKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_tv_lannemex_RTRSApplication_getTweeterConsumerSecretKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_tv_lannemex_fragments_YouTubeRTRSFragment_getYoutubeApiKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
