/*
 * Stand-in for Yeepay's recharge-card payment, an outside billing service that is not to be had
 * here. It takes no card: every payment answers unpaid unless a test calls setPaid(true).
 */
package yeepay;

public class YeePay {
	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Whether the card paid the amount. */
	public static boolean pay(String cardNo, String password, int amount) {
		return paid;
	}
}
