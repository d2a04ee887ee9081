/*
 * Robolectric tests that drive AndroidActivity and its helpers and check what reaches the engine
 * by reading EngineLog's text. Each test starts from a cleared log and a freshly set-up activity.
 * Engine calls may land on other threads, so expect polls the log rather than reading it once, and
 * posted UI work is flushed by idling the main looper before dialogs or intents are inspected.
 */
package com.braravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AndroidActivityTest {
    private ActivityController<AndroidActivity> controller;
    private AndroidActivity activity;

    @Before
    public void start() {
        // Clearing first keeps lines from earlier tests out of this test's checks.
        EngineLog.clear();
        // setup drives create, start, resume and visible, so each test begins with a resumed
        // activity.
        controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        activity = controller.get();
    }

    private static void expect(String line) throws InterruptedException {
        // Polls up to 100 times with 20 ms sleeps, about two seconds in all, while the line has
        // not yet appeared.
        for (int i = 0; i < 100 && !EngineLog.text().contains(line); i++) {
            Thread.sleep(20);
        }
        // Requires the line followed by a newline, so a line that merely starts with it does not
        // pass; on failure the whole log is printed.
        assertTrue("engine heard: " + EngineLog.text(), EngineLog.text().contains(line + "\n"));
    }

    @Test
    public void startsWithSettingsViewPurchaseAndScreenOn() throws Exception {
        // Waits for the settings call made while the activity starts, matched as one whole line
        // with all its arguments.
        expect("initGameSettings false logo default 000023 true");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame must be the engine's view.
        assertTrue(content.getChildAt(0) instanceof AndroidView);
        assertTrue(AndroidActivity.getPurchase() != null);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void lifecycleReachesEngineAndBackFinishes() throws Exception {
        // One full pause, stop, restart, start, resume cycle; each step must show up as its own
        // log line below.
        controller.pause().stop().restart().start().resume();
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        activity.onLowMemory();
        controller.windowFocusChanged(true);
        for (String line : new String[] {"OnPauseActivity", "OnStopActivity", "OnRestartActivity", "OnStartActivity",
                "OnResumeActivity", "onMemoryLow", "onWindowFocusChanged true"}) {
            expect(line);
        }
        assertTrue(EngineLog.text().contains("onConfigureChanged "));
        activity.onBackPressed();
        expect("OnBackPressed");
        // Back is passed on to the engine and also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void surfaceRunsRenderThread() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric reports no sensors until one is added, so an accelerometer is added before
        // the surface is created.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AndroidView view = AndroidBaseActivity.getAndroidView();
        SurfaceHolder holder = view.getHolder();
        // Sets the surface size to 800 by 480 by hand, and the created event reports those
        // numbers.
        view.setSurface(holder, 0, 800, 480);
        view.surfaceCreated(holder);
        expect("OnCreateSurface null 800 480");
        assertTrue(EngineLog.text().contains("OnCreateActivity " + activity.getFilesDir().getAbsolutePath()));
        // Creating the surface registers exactly one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        view.surfaceChanged(holder, 0, 480, 320);
        expect("OnResizeSurface 480 320");
        view.surfaceDestroyed(holder);
        expect("OnDestroySurface null");
        // Destroying the surface must not destroy the activity on the engine side.
        assertTrue(!EngineLog.text().contains("OnDestroyActivity"));
    }

    @Test
    public void touchAndKeysReachEngine() throws Exception {
        AndroidView view = AndroidBaseActivity.getAndroidView();
        // Single-pointer events carry pointer id 0, so the engine sees touch 0 at 10,20 and then a
        // move to 15,25.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 15, 25, 0));
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 30;
        at[1].y = 40;
        // The action carries pointer index 1 in the bits above ACTION_POINTER_INDEX_SHIFT; that
        // pointer has id 1 at 30,40, so the engine logs a begin for touch 1 at 30 40.
        view.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 15, 25, 0));
        // onKeyDown must return false, leaving the key unconsumed, while still passing it to the
        // engine.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)) == false);
        view.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // KEYCODE_A is 29 in Android's key codes, which is why the key lines show 29.
        for (String line : new String[] {"OnHandleTouchBegin 0 10 20", "OnHandleTouchMove 0 15 25",
                "OnHandleTouchBegin 1 30 40", "OnHandleTouchEnd 0 15 25", "OnKeyDown 29", "OnKeyUp 29"}) {
            expect(line);
        }
    }

    @Test
    public void accelerometerReadingReachesEngine() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The listener is registered directly here, with no surface involved.
        new AndroidSensor(activity).registerListener();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2.5f, -9.75f}).build());
        // Values are logged with two decimals, so 1 shows as 1.00 and 2.5 as 2.50.
        expect("OnAccelerometerChanged 1.00 2.50 -9.75");
    }

    private static AlertDialog popup() {
        // Plain text field with keyboard type 0.
        return popup("isPassword:0\nkeyboardType:0");
    }

    private static AlertDialog popup(String type) {
        // The spec is newline-separated key:value pairs; user data 7 comes back in every engine
        // answer and the text abc fills the field.
        AndroidEditBox.popupTextInput("userData:7\ntext:abc\nhaveOkButton:1\nhaveCancelButton:1\n" + type);
        // The popup is posted to the main thread, so the looper is idled before fetching the
        // newest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void editBoxSendsEachAnswerWithUserData() throws Exception {
        AlertDialog dialog = popup();
        assertEquals("abc", ((EditText) shadowOf(dialog).getView()).getText().toString());
        // OK sends the text and then a hide event, both carrying 7.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        expect("OnReturnEditBox abc 7");
        // Two spaces because the hide line has an empty text before the user data.
        expect("OnHideEditBox  7");
        EngineLog.clear();
        // The cancel button sends the current text abc with the cancel.
        popup().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        expect("OnCancelEditBox abc 7");
        EngineLog.clear();
        dialog = popup();
        ((EditText) shadowOf(dialog).getView()).onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Enter in the field returns the text and closes the dialog without any button press.
        expect("OnReturnEditBox abc 7");
        assertTrue(!dialog.isShowing());
        EngineLog.clear();
        dialog = popup();
        ((EditText) shadowOf(dialog).getView()).onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back in the field cancels with an empty text, unlike the cancel button, which sends abc.
        expect("OnCancelEditBox  7");
        expect("OnHideEditBox  7");
        assertTrue(!dialog.isShowing());
        EngineLog.clear();
        // Cancelling the dialog itself gives the same empty-text cancel and hide as the back key.
        popup().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        expect("OnCancelEditBox  7");
        expect("OnHideEditBox  7");
        // isPassword 1 must switch the field to a password transformation.
        EditText password = (EditText) shadowOf(popup("isPassword:1\nkeyboardType:4")).getView();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void loadingScreenOpensAndCloses() {
        // The loading screen is started from the game activity through the main thread.
        AndroidBaseActivity.showLoadingUI();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, started).setup().get();
        // A hide after the loading activity is up must finish it.
        AndroidBaseActivity.hideLoadingUI();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isFinishing());
        // Show and hide before the loading activity exists: it must still finish once created, so
        // an early hide is not lost.
        AndroidBaseActivity.showLoadingUI();
        AndroidBaseActivity.hideLoadingUI();
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(activity).getNextStartedActivity();
        loading = Robolectric.buildActivity(LoadingActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void urlVersionImeiAndGlThread() {
        AndroidBaseActivity.openURL("example.com");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com", view.getDataString());
        assertEquals("1.0.3", AndroidBaseActivity.getVersion());
        // The IMEI is read from the telephony service at call time, so the value set here is
        // returned.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", AndroidBaseActivity.getImei());
        final boolean[] ran = {false};
        // ran[0] is already true right after the call, so the task runs before runOnGLThread
        // returns.
        activity.runOnGLThread(() -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
