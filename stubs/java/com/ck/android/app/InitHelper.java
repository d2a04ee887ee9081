/*
 * Stand-in for the ck payment SDK's init, which is not to be had here: it succeeds when a
 * key and a secret are given, and fails otherwise.
 */
package com.ck.android.app;

import android.app.Activity;
import android.text.TextUtils;

public class InitHelper {
	public InitHelper(Activity activity) {
	}

	public void initSDK(String key, String secret, InitResultListener listener) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
			listener.InitFail();
		} else {
			listener.InitSuccess();
		}
	}
}
