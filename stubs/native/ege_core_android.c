/*
 * Stand-in for the engine library "ege.core.android" (AndroidJNILib and AndroidEditBox); see say.h.
 * OnRender prints nothing and returns 0; OnBackPressed, OnKeyDown and OnKeyUp return false.
 */
#include "say.h"

#define LIB(name) Java_com_braravik_android_AndroidJNILib_##name
#define BOX(name) Java_com_braravik_android_AndroidEditBox_##name

JNIEXPORT void JNICALL LIB(OnCreateActivity)(JNIEnv *e, jclass c, jobject ctx, jobject am, jstring global,
		jstring external, jstring pkg, jstring game, jint version, jbyteArray state, jint w, jint h) {
	char b1[256], b2[256], b3[256], b4[256];
	say(e, "OnCreateActivity %s %s %s %s %d %s %d %d", str(e, global, b1, 256), str(e, external, b2, 256),
			str(e, pkg, b3, 256), str(e, game, b4, 256), version, state ? "state" : "null", w, h);
}
JNIEXPORT void JNICALL LIB(OnDestroyActivity)(JNIEnv *e, jclass c) { say(e, "OnDestroyActivity"); }
JNIEXPORT jboolean JNICALL LIB(OnBackPressed)(JNIEnv *e, jclass c) { say(e, "OnBackPressed"); return JNI_FALSE; }
JNIEXPORT void JNICALL LIB(OnPauseActivity)(JNIEnv *e, jclass c) { say(e, "OnPauseActivity"); }
JNIEXPORT void JNICALL LIB(OnResumeActivity)(JNIEnv *e, jclass c) { say(e, "OnResumeActivity"); }
JNIEXPORT void JNICALL LIB(OnRestartActivity)(JNIEnv *e, jclass c) { say(e, "OnRestartActivity"); }
JNIEXPORT void JNICALL LIB(OnStartActivity)(JNIEnv *e, jclass c) { say(e, "OnStartActivity"); }
JNIEXPORT void JNICALL LIB(OnStopActivity)(JNIEnv *e, jclass c) { say(e, "OnStopActivity"); }
JNIEXPORT void JNICALL LIB(onConfigureChanged)(JNIEnv *e, jclass c, jobject config) {
	char b[512];
	say(e, "onConfigureChanged %s", str(e, config, b, 512));
}
JNIEXPORT void JNICALL LIB(onMemoryLow)(JNIEnv *e, jclass c) { say(e, "onMemoryLow"); }
JNIEXPORT void JNICALL LIB(onWindowFocusChanged)(JNIEnv *e, jclass c, jboolean focus) {
	say(e, "onWindowFocusChanged %s", focus ? "true" : "false");
}
JNIEXPORT void JNICALL LIB(OnCreateSurface)(JNIEnv *e, jclass c, jobject surface, jint w, jint h) {
	say(e, "OnCreateSurface %s %d %d", surface ? "surface" : "null", w, h);
}
JNIEXPORT void JNICALL LIB(OnResizeSurface)(JNIEnv *e, jclass c, jint w, jint h) { say(e, "OnResizeSurface %d %d", w, h); }
JNIEXPORT void JNICALL LIB(OnDestroySurface)(JNIEnv *e, jclass c, jobject surface) {
	say(e, "OnDestroySurface %s", surface ? "surface" : "null");
}
JNIEXPORT void JNICALL LIB(OnHandleTouchBegin)(JNIEnv *e, jclass c, jint id, jint x, jint y) {
	say(e, "OnHandleTouchBegin %d %d %d", id, x, y);
}
JNIEXPORT void JNICALL LIB(OnHandleTouchMove)(JNIEnv *e, jclass c, jint id, jint x, jint y) {
	say(e, "OnHandleTouchMove %d %d %d", id, x, y);
}
JNIEXPORT void JNICALL LIB(OnHandleTouchEnd)(JNIEnv *e, jclass c, jint id, jint x, jint y) {
	say(e, "OnHandleTouchEnd %d %d %d", id, x, y);
}
JNIEXPORT jboolean JNICALL LIB(OnKeyDown)(JNIEnv *e, jclass c, jint key) { say(e, "OnKeyDown %d", key); return JNI_FALSE; }
JNIEXPORT jboolean JNICALL LIB(OnKeyUp)(JNIEnv *e, jclass c, jint key) { say(e, "OnKeyUp %d", key); return JNI_FALSE; }
JNIEXPORT void JNICALL LIB(OnAccelerometerChanged)(JNIEnv *e, jclass c, jfloat x, jfloat y, jfloat z) {
	say(e, "OnAccelerometerChanged %.2f %.2f %.2f", x, y, z);
}
JNIEXPORT jint JNICALL LIB(OnRender)(JNIEnv *e, jclass c) { return 0; }

static void box(JNIEnv *e, const char *name, jstring text, jint userData) {
	char b[512];
	say(e, "%s %s %d", name, str(e, text, b, 512), userData);
}
JNIEXPORT void JNICALL BOX(OnCancelEditBox)(JNIEnv *e, jclass c, jstring t, jint d) { box(e, "OnCancelEditBox", t, d); }
JNIEXPORT void JNICALL BOX(OnReturnEditBox)(JNIEnv *e, jclass c, jstring t, jint d) { box(e, "OnReturnEditBox", t, d); }
JNIEXPORT void JNICALL BOX(OnHideEditBox)(JNIEnv *e, jclass c, jstring t, jint d) { box(e, "OnHideEditBox", t, d); }
