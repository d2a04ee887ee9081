/*
 * Order status codes: 1 for a paid order, 2 for a failed one.
 */
package com.bridetra.platform.single.item;

public class DKOrderStatus {
	public static final int DK_ORDER_STATUS_SUCCESS = 1;
	public static final int DK_ORDER_STATUS_FAIL = 2;
}
