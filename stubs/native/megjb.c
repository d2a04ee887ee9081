/*
 * Stand-in for the game library "megjb" (AndroidActivity.initGameSettings and
 * Purchase.OnPurchaseResult); see say.h.
 */
#include "say.h"

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidActivity_initGameSettings(JNIEnv *e, jclass c,
		jboolean enableUpdate, jstring logoUi, jstring channelName, jstring channelId, jboolean autoFission) {
	char b1[256], b2[256], b3[256];
	say(e, "initGameSettings %s %s %s %s %s", enableUpdate ? "true" : "false", str(e, logoUi, b1, 256),
			str(e, channelName, b2, 256), str(e, channelId, b3, 256), autoFission ? "true" : "false");
}
JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_Purchase_OnPurchaseResult(JNIEnv *e, jclass c,
		jint result, jstring id) {
	char b[256];
	say(e, "OnPurchaseResult %d %s", result, str(e, id, b, 256));
}
