package com.mirivio.teacher.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the player between portrait and landscape: by toggleScreen, and while started, as the
 * device is turned (the accelerometer). One for the app.
 */
public class ScreenSwitchUtils {

    private static ScreenSwitchUtils mInstance;
    private final SensorManager sensorManager;
    private Activity mActivity;
    /**
     * How the device was last held: null until the sensor tells after a start.
     */
    private Boolean heldPortrait;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = Math.abs(event.values[0]);
            float y = Math.abs(event.values[1]);
            // Gravity mostly along the device's y axis: upright; mostly along x: on its side.
            Boolean portrait = y > 2 * x ? Boolean.TRUE : x > 2 * y ? Boolean.FALSE : null;
            // Only a turn of the device counts, so a choice made with toggleScreen stays until then.
            if (portrait != null && !portrait.equals(heldPortrait)) {
                heldPortrait = portrait;
                if (portrait != isPortrait()) {
                    toggleScreen();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private ScreenSwitchUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static ScreenSwitchUtils init(Context context) {
        if (mInstance == null) {
            mInstance = new ScreenSwitchUtils(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Follows the device's turns for this activity until stop.
     */
    public void start(Activity activity) {
        mActivity = activity;
        heldPortrait = null;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(listener);
    }

    public boolean isPortrait() {
        int orientation = mActivity == null ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : mActivity.getRequestedOrientation();
        return orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                && orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void toggleScreen() {
        if (mActivity != null) {
            mActivity.setRequestedOrientation(isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
