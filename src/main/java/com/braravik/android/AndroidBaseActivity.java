/*
 * Base activity for a native game engine. Its static block loads the engine library. onCreate
 * records the activity as the process-wide context, then builds an AndroidView from data paths,
 * package info, SDK level, saved native state and screen size, and makes that view the content.
 * The pause, resume, start, stop, restart, configuration, low-memory and focus callbacks each call
 * the matching AndroidJNILib native after the super call; back calls native first. Static helpers
 * give other classes the context, a shared Handler and the view, and post UI work through that
 * Handler. The loading screen keeps two static fields so that hide and register can arrive in
 * either order.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import java.io.File;

public class AndroidBaseActivity extends Activity {
    protected static final String KEY_NATIVE_SAVED_STATE = "android:native_state";

    protected final static String LOG_TAG = "ege_" + AndroidBaseActivity.class.getSimpleName();

    /**
     * Set in onCreate to the most recently created instance; getAppActivity and getAndroidView
     * cast it, so they are meaningful only after an AndroidBaseActivity has been created.
     */
    protected static Context sContext;
    /**
     * A no-argument Handler binds to the looper of the thread that initializes this class, so
     * every runnable posted through getHandler runs on that thread.
     */
    protected static Handler sHandler = new Handler();

    protected AndroidView mView;
    protected AndroidUserSystem mAndroidUserSystem;

    private static Activity mLoadingActivity = null;
    // Set when hideLoadingUI comes before the loading activity has registered.
    private static boolean mLoadingHidden = false;

    /**
     * Registers the loading screen and closes it at once if a hide came first. Example: show, then
     * hide before registration, sets mLoadingHidden to true and posts a finish with null, which
     * does nothing; a later setLoadingActivity(a) calls hideLoadingUI, which clears the flag and
     * finishes a.
     */
    public void setLoadingActivity(Activity activity) {
        mLoadingActivity = activity;
        if (mLoadingHidden) {
            hideLoadingUI();
        }
    }

    public static void showLoadingUI() {
        Log.d(LOG_TAG, "showLoadingUI");
        // A new show drops any pending hide request, so the next loading screen to register stays
        // open.
        mLoadingHidden = false;
        class startLoadingActivityRunnable implements Runnable {
            private Context mCtx;
            startLoadingActivityRunnable(final Context ctx) {
                mCtx = ctx;
            }
            
            public void run() {
                Intent intent = new Intent(mCtx, LoadingActivity.class);
                mCtx.startActivity(intent);
            }
        }
        // Posting lets callers on any thread start the loading activity on the handler's thread,
        // using the context stored in onCreate.
        getHandler().post(new startLoadingActivityRunnable(getAppContext()));
    }

    /**
     * The activity is captured before the field is cleared, so the posted task still closes the
     * right one; when none has registered yet, it is closed as soon as it registers.
     */
    public static void hideLoadingUI() {
        Log.d(LOG_TAG, "hideLoadingUI");
        // True only when nothing is registered yet, which is the case setLoadingActivity checks
        // later.
        mLoadingHidden = mLoadingActivity == null;
        class finishLoadingActivityRunnable implements Runnable {
            private Activity mActivity;

            finishLoadingActivityRunnable(final Activity activity) {
                mActivity = activity;
            }
            public void run() {
                if (mActivity != null) { 
                    mActivity.finish();
                }
            }
        }
        getHandler().post(new finishLoadingActivityRunnable(mLoadingActivity));
        mLoadingActivity = null;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Activity getAppActivity() {
        return (Activity) sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static AndroidView getAndroidView() {
        return ((AndroidBaseActivity)getAppActivity()).mView;
    }

    static {
        // Runs once when the class loads. LoadLibrary only prints an UnsatisfiedLinkError, so a
        // missing library lets class loading finish, and the failure shows up only when a native
        // method is called.
        Log.d(LOG_TAG, "Phone info is:\n" + AndroidUtils.GetDeviceInfo());
        LoadLibrary("ege.core.android");
    }
    
    /**
     * Load the given named native library, logging diagnostic
     * messages about what we're doing.
     */
    static void LoadLibrary(String lib_name) {
        try {
            System.out.println("Load '" + lib_name + "' library ...");
            System.loadLibrary(lib_name);

            System.out.println("Load '" + lib_name + "' library OK");
        } catch(UnsatisfiedLinkError e) {
            System.err.println("Load '" + lib_name + "' library failed(" + e + ")");
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getAppContext() below, which reads this static field for the
        // application info and the view's init.
        sContext = this;

        mAndroidUserSystem = new AndroidUserSystem();

        ActivityInfo ai;
        try {
            // Reads this activity's manifest entry with its meta-data; only its package name is
            // used below, and a lookup failure aborts creation with a RuntimeException.
            ai = getPackageManager().getActivityInfo(
                    getIntent().getComponent(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Error getting activity info", e);
        }
        // With no bundle (first start) null is passed; on recreation the bytes stored under
        // KEY_NATIVE_SAVED_STATE are handed to the view.
        byte[] savedState = savedInstanceState != null ?
                savedInstanceState.getByteArray(KEY_NATIVE_SAVED_STATE) : null;
        Display display = getWindowManager().getDefaultDisplay();

        File sdcard = Environment.getExternalStorageDirectory();
        String externalDataDir = sdcard.getAbsolutePath();
        String globalDataDir = getFilesDir().getAbsolutePath();
        ApplicationInfo applicationInfo = getAppContext().getApplicationInfo();

        mView = new AndroidView(this);
        // The display size is read once, here; onConfigurationChanged later forwards only the
        // Configuration object.
        mView.init(getAppContext(), getAssets(), globalDataDir, externalDataDir, ai.packageName, applicationInfo.sourceDir, Build.VERSION.SDK_INT, savedState, display.getWidth(), display.getHeight());

        setContentView(mView);
    }

    // System call
    public void onBackPressed() {
        Log.d(LOG_TAG, "onBackPressed");
        // If native handle it, then not to do other thing, otherwise finish current activity.
        if (!AndroidJNILib.OnBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(LOG_TAG, "onPause");
        super.onPause();
        AndroidJNILib.OnPauseActivity();
    }

    @Override
    protected void onResume() {
        Log.d(LOG_TAG, "onResume");
        super.onResume();
        AndroidJNILib.OnResumeActivity();
    }

    @Override
    protected void onStop() {
        Log.d(LOG_TAG, "onStop");
        super.onStop();
        AndroidJNILib.OnStopActivity();
    }

    @Override
    protected void onRestart() {
        Log.d(LOG_TAG, "onRestart");
        super.onRestart();
        AndroidJNILib.OnRestartActivity();
    }

    @Override
    protected void onStart() {
        Log.d(LOG_TAG, "onStart");
        super.onStart();
        AndroidJNILib.OnStartActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AndroidJNILib.onConfigureChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AndroidJNILib.onMemoryLow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AndroidJNILib.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void quitApp() {
        Log.d(LOG_TAG, "quitApp");
        // Ends the process at once, so no further activity callbacks such as onDestroy run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static String getImei() {
        return ((TelephonyManager)getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getVersion() {
        String name = "unknown_version";
        try {
            // Any failure, including a null sContext before the first onCreate, is caught and
            // leaves "unknown_version".
            name = getAppActivity().getPackageManager().getPackageInfo(getAppActivity().getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }
        return name;
    }

    public static void openURL(String url) {
        final String t = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        class openURLRunnable implements Runnable {
            private String mURL = "";
            openURLRunnable(final String url) {
                mURL = url;
            }
            public void run() {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mURL));
                // Started from the handler's thread through the current app activity rather than a
                // context from the caller.
                getAppActivity().startActivity(browserIntent);
            }
        }
        getHandler().post(new openURLRunnable(t));
    }

}
