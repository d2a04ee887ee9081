package com.jalvatia.smsswitchsdk;

/** What a payment reported: the game-base order id, or the MM pay code, trade id and reason. */
public class FeeResult {

	public final String orderId;
	public final String payCode;
	public final String tradeId;
	public final String reason;

	/**
	 * A game-base result: only orderId is set, and the MM fields stay null.
	 */
	public FeeResult(String orderId)
	{
		this(orderId, null, null, null);
	}

	/**
	 * An MM result: orderId stays null.
	 */
	public FeeResult(String payCode, String tradeId, String reason)
	{
		this(null, payCode, tradeId, reason);
	}

	private FeeResult(String orderId, String payCode, String tradeId, String reason)
	{
		this.orderId = orderId;
		this.payCode = payCode;
		this.tradeId = tradeId;
		this.reason = reason;
	}
}
