/*
 * Stand-in for the ck payment SDK's product: product_name, money (yuan) and product_desc.
 */
package com.ck.android.app;

import java.util.HashMap;

public class ProductInfo {
	final HashMap<String, String> mInfo;

	public ProductInfo(HashMap<String, String> info) {
		mInfo = info;
	}
}
