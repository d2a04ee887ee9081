/*
 * Turns a resource name and type into its integer id inside the calling app's own package.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {
	private static int id(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers must
		// check for 0 before using the id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return id(context, name, "string");
	}

	public static int getViewId(Context context, String name) {
		return id(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return id(context, name, "layout");
	}
}
