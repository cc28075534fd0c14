/* Stand-in for the game's C++ core (libbattlealert, not rebuilt): each native method that the
 * Java shell calls logs what it gets with android.util.Log under the tag "battlealert". */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char *chars(JNIEnv *env, jstring s) {
	return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void logLine(JNIEnv *env, const char *name, jstring first, jstring second, int pair) {
	const char *a = chars(env, first), *b = pair ? chars(env, second) : "";
	size_t size = strlen(name) + strlen(a) + strlen(b) + 8;
	char *text = malloc(size);
	snprintf(text, size, pair ? "%s: %s, %s" : "%s: %s", name, a, b);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "battlealert"), (*env)->NewStringUTF(env, text));
	free(text);
	if (first != NULL) (*env)->ReleaseStringUTFChars(env, first, a);
	if (pair && second != NULL) (*env)->ReleaseStringUTFChars(env, second, b);
}

JNIEXPORT void JNICALL Java_com_dalrolio_ram_BattleAlert_initData(JNIEnv *env, jobject self, jstring msg) {
	logLine(env, "initData", msg, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_dalrolio_ram_GameMainActivity_onDownjoyStatus(JNIEnv *env, jclass cls, jstring tag, jstring msg) {
	logLine(env, "onDownjoyStatus", tag, msg, 1);
}

JNIEXPORT void JNICALL Java_com_dalrolio_inapp_DownjoyPurchase_onDownJoyStatus(JNIEnv *env, jclass cls, jstring tag, jstring msg) {
	logLine(env, "onDownJoyStatus", tag, msg, 1);
}
