package com.braravik.android;

import android.os.Build;

/**
 * Helpers for the game shell.
 */
public class AndroidUtils {
    /**
     * The phone's maker, model, Android release and SDK level, one per line.
     */
    public static String GetDeviceInfo() {
        // Four lines joined with "\n", with no newline after the SDK level.
        return "Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL
                + "\nRelease: " + Build.VERSION.RELEASE + "\nSDK: " + Build.VERSION.SDK_INT;
    }
}
