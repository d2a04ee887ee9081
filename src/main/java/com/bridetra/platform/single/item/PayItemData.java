package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * What the game asks to be paid: price, product name, its own order id and extra info.
 */
public class PayItemData implements Serializable {
	/**
	 * Serializable so the item can travel as an Intent extra. Keep this id fixed while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Channel lookups use this price as its decimal string, e.g. 10 becomes "10".
	 */
	private final int price;
	private final String productName;
	private final String cpOrderId;
	private final String extraInfo;

	public PayItemData(int price, String productName, String cpOrderId, String extraInfo) {
		this.price = price;
		this.productName = productName;
		this.cpOrderId = cpOrderId;
		this.extraInfo = extraInfo;
	}

	public int getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getExtraInfo() {
		return extraInfo;
	}
}
