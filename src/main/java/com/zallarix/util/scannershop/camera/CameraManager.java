package com.zallarix.util.scannershop.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

/**
 * STAND-IN for the device camera behind the QR scanner: the camera is a device and is not
 * rebuilt here. It opens no camera and delivers no preview frames; it only computes the framing
 * rectangle (a centred square of 5/8 of the screen's shorter side) that the viewfinder draws, so
 * the scanner screen opens and shows its viewfinder.
 */
public final class CameraManager {

    private final Context context;
    private Rect framingRect;
    private boolean open;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** No camera is opened; the holder is left as it is. */
    public void openDriver(SurfaceHolder holder) {
        // Only the flag changes.
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void closeDriver() {
        open = false;
    }

    public Rect getFramingRect() {
        // The rectangle is computed once and kept, so a later screen rotation does not change it.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // For example, at 1080x1920 the size is 675, left is 202 and top is 622, since integer
            // division drops the halves.
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }
}
