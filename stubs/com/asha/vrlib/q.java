/* Stand-in for the MD360 VR library's player (com.asha.vrlib, not served by any registry; a
 * renderer is not rebuilt): it asks its bitmap provider for the image, hands the loaded bitmap to
 * the texture view, passes touches to the gesture listeners and reports a fixed angle per frame.
 * Members keep the shrunk names the callers use. */
package com.asha.vrlib;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.asha.vrlib.a.b;

public class q {

    /** Provides the panorama bitmap: called with the callback that takes it. */
    public interface c {
        void a(com.asha.vrlib.e.a_2.b callback);
    }

    /** Frame listener: called after each frame. */
    public interface e {
        void a(com.asha.vrlib.a.e event);
    }

    /** Gesture listener: called with each touch. */
    public interface f {
        void a(MotionEvent ev);
    }

    private final c provider;
    private final View view;
    private final b angle = new b();
    private f gestureListener;
    private f clickListener;
    private e frameListener;
    private Bitmap bitmap;
    private boolean paused;

    public q(c provider, View view) {
        this.provider = provider;
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (gestureListener != null) {
                    gestureListener.a(ev);
                }
                if (clickListener != null) {
                    clickListener.a(ev);
                }
                return true;
            }
        });
    }

    /** The current viewing angle. */
    public b a() {
        return angle;
    }

    public void a(f listener) {
        this.gestureListener = listener;
    }

    public void b(f listener) {
        this.clickListener = listener;
    }

    public void a(e listener) {
        this.frameListener = listener;
    }

    /** (Re)loads the image through the provider and draws one frame. */
    public void c() {
        provider.a(new com.asha.vrlib.e.a_2.b() {
            @Override
            public void a(Bitmap loaded) {
                bitmap = loaded;
                if (view instanceof com.google.android.apps.muzei.render.GLTextureView) {
                    ((com.google.android.apps.muzei.render.GLTextureView) view).setBitmap(loaded);
                }
                frame();
            }
        });
    }

    private void frame() {
        if (!paused && frameListener != null) {
            frameListener.a(new com.asha.vrlib.a.e());
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
        bitmap = null;
    }

    public void onOrientationChanged() {
        frame();
    }
}
