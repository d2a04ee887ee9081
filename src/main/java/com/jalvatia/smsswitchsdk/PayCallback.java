package com.jalvatia.smsswitchsdk;

/** Receives the result of FeeModel.pay. */
public interface PayCallback {

	/**
	 * Each method gets a FeeResult built for either the game-base or the MM path.
	 */
	void paySuccess(FeeResult result);

	void payFaliled(FeeResult result);

	void payCanceld(FeeResult result);
}
