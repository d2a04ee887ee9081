/*
 * Returns a new handler on each call for the given type, and SMSPayment is reached through the
 * default branch.
 */
package com.bridetra.platform.single.payment;

public class PaymentFactory {
	public enum PaymentType {
		Alipayment, HuafubaoPayment, CUWoPayment, SMSPayment
	}

	public static PaymentHandler create(PaymentType type) {
		switch (type) {
		case Alipayment:
			return new AlipayPayment();
		case HuafubaoPayment:
			return new HuafubaoPayment();
		case CUWoPayment:
			return new CUWoPayment();
		default:
			return new SMSPayment();
		}
	}
}
