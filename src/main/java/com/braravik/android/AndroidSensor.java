/*
 * Forwards each accelerometer reading, as its x, y and z values, to
 * AndroidJNILib.OnAccelerometerChanged. registerListener subscribes at the game-rate delay and
 * unregisterListener removes that subscription, so callers pair them because readings keep
 * arriving until the unregister.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and hands each reading to the engine.
 */
public class AndroidSensor implements SensorEventListener {
    private final SensorManager mSensorManager;

    public AndroidSensor(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerListener() {
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterListener() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_ACCELEROMETER the Android sensor API fills values with the three axes in the
        // order x, y, z.
        AndroidJNILib.OnAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
