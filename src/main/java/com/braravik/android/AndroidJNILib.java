/*
 * Declares the engine's native entry points, all static and without Java bodies: activity
 * lifecycle, back key, configuration, memory and focus events, surface, touch, key, accelerometer
 * and rendering. Each must resolve from a native library loaded beforehand, such as the one
 * AndroidBaseActivity loads in its static block, or the first call throws UnsatisfiedLinkError.
 */
package com.braravik.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.view.Surface;

public class AndroidJNILib {

    // system onCreate onDestroy
    public static native void OnCreateActivity(Context context, AssetManager am,
                                               String szGlobalDataDir,
                                               String szExternalDataDir,
                                               String szPackageName,
                                               String szGameDir,
                                               int iAndroidVersion,
                                               byte[] state,
                                               int iDefaultOrientation,
                                               int iDefaultPhysicalOrientation);
    /**
     * Pairs with OnCreateActivity, whose parameters carry the context, assets, data paths, package
     * name, SDK level and saved state bytes.
     */
    public static native void OnDestroyActivity();

    // 应用相关
    public static native boolean OnBackPressed();

    // 系统状态
    public static native void OnPauseActivity ();
    public static native void OnResumeActivity ();
    public static native void OnRestartActivity ();
    public static native void OnStartActivity ();
    public static native void OnStopActivity ();

    /**
     * AndroidBaseActivity calls these three after the framework's handling of the same event.
     */
    public static native void onConfigureChanged(Configuration newConfig);
    public static native void onMemoryLow();
    public static native void onWindowFocusChanged(boolean hasFocus);

    // surface相关
    public static native void OnCreateSurface(Surface surface, int w, int h);
    /**
     * Creation passes the Surface with its size, resize passes only the new size, and destroy
     * passes the Surface being released.
     */
    public static native void OnResizeSurface(int w, int h);
    public static native void OnDestroySurface(Surface surface);

    // 触摸相关
    public static native void OnHandleTouchBegin(int id, int x, int y);
    /**
     * Each touch call carries a pointer id, so several contacts can be followed from begin through
     * move to end.
     */
    public static native void OnHandleTouchMove(int id, int x, int y);
    public static native void OnHandleTouchEnd(int id, int x, int y);

    // 按键相关
    public static native boolean OnKeyDown(int keyCode);
    /**
     * These return a boolean to the caller, as OnBackPressed does; onBackPressed treats true from
     * OnBackPressed as handled.
     */
    public static native boolean OnKeyUp(int keyCode);

    // 外设相关
    public static native void OnAccelerometerChanged(float acceleroX, float acceleroY, float acceleroZ);

    // Renderer相关
    public static native int OnRender();

}
