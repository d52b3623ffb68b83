/*
 * Watches the accelerometer while an activity is attached and, on a strong shake, shows a feedback
 * dialog whose options can take a screenshot or switch the feature off. feedbackShowing blocks
 * repeat dialogs until FeedbackDismissListener clears it, and screenShotting blocks overlapping
 * captures until ScreenShotSaveTask clears it. stopListening unregisters the listener and nulls
 * activity, after which sensor events and capture tasks return early.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;

public class ShakeHelper implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;

    BaseActivity activity;

    boolean feedbackShowing = false;

    FeedbackDialog feedbackDialog;

    boolean screenShotting;

    private String[] options = {"截屏反馈", "关闭摇一摇功能", "取消"};

    public ShakeHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void startListening(Context context) {
        // The SensorManager is looked up once and reused; if there is no manager or no
        // accelerometer, nothing is registered.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (sensor != null) {
                sensorManager.registerListener(this,
                        sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stopListening(Context context) {
        if(sensorManager != null)
            sensorManager.unregisterListener(this);
        activity = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (feedbackShowing || activity == null)
            return;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float limit = 16f;
            // A shake needs at least two of the three axes beyond 16 in absolute value at once:
            // (17, -18, 2) qualifies and (20, 3, 4) does not, so gravity alone on one axis never
            // triggers it.
            if (Math.abs(values[0]) > limit && Math.abs(values[1]) > limit
                    || Math.abs(values[0]) > limit && Math.abs(values[2]) > limit
                    || Math.abs(values[1]) > limit && Math.abs(values[2]) > limit) {
                showFeedbackDialog();
            }
        }
    }

    public void showFeedbackDialog() {
        // The dialog is built and attached to the activity once, then reused on every later shake.
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(activity);
            activity.setDialog(feedbackDialog);

            feedbackDialog.setContent("意见反馈", "您可以提交在软件中遇到的问题，或影响使用体验的地方，我们将及时进行解决",
                    options);

            feedbackDialog.setOnItemClickListener(new FeedbackItemClickListener(this));
            feedbackDialog.setOnDismissListener(new FeedbackDismissListener(this));
        }
        feedbackDialog.show();

        feedbackShowing = true;
    }

    final void takeScreenShot() {
        if (screenShotting)
            return;

        screenShotting = true;
        AppContext.getInstance().executeTask(new ScreenShotTask(this));
    }
}
