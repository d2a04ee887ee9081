/*
 * Builds strings of n characters, each drawn uniformly from the 26 upper-case letters and 10
 * digits by one shared Random.
 */
package com.bridetra.platform.single.util;

import java.util.Random;

public class RandomStringUtil {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new Random();

	/** n random letters and digits. */
	public static String randomString(int n) {
		// An n of 0 gives an empty string; a negative n throws here in the StringBuilder
		// constructor.
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
