/*
 * Stand-in for the result listener of China Telecom's Egame billing SDK.
 */
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void paySuccess(String orderInfo);

	void payFailed(String orderInfo, int failedCode);

	void payCancel(String orderInfo);
}
