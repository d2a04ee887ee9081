/*
 * Stand-in for the ck payment SDK's init listener.
 */
package com.ck.android.app;

public interface InitResultListener {
	void InitSuccess();

	void InitFail();
}
