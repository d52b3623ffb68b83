/*
 * Frame animation that a caller steps by calling updateAllFrames instead of letting the drawable
 * run itself. Each drawable registers a weak reference in a static map keyed by construction
 * order. On each sweep, every live drawable checks whether its current frame's duration has
 * elapsed and, if so, selects the next frame. Entries whose drawables were collected are dropped.
 * Frame index and count are guarded by each drawable's own lock and the registry by the map's
 * lock. When staticFrame is set, draw paints it instead of the current frame.
 */
package com.zallarix.util.gif2;

import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于播放gif帧动画 不需要动画
 * 
 * @ClassName: GifFrameDrawable
 * @PackageName: com.zallarix.util.gif2
 */
public class GifFrameDrawable extends AnimationDrawable {

    /**
     * Single {@link BitmapDrawable} which, when set, is drawn instead of the
     * animation frames.
     */
    private BitmapDrawable staticFrame;

    /**
     * Internal frame counter, tracking whatever the current frame index is.
     */
    private byte frameIndex;

    /**
     * Internal frame total, tracking number of frames in this animation.
     */
    private int frameCount;

    /**
     * Added twice to the right edge in setBounds: with right 40 and padding 3, the bounds end at
     * 46.
     */
    private int padding;

    /**
     * Live drawables, advanced by {@link #updateAllFrames()}.
     */
    private static final HashMap<String, WeakReference<GifFrameDrawable>> gifCache = new HashMap<String, WeakReference<GifFrameDrawable>>();

    /**
     * Incremented on each construction so every drawable gets a distinct string key; removed keys
     * are not reused.
     */
    private static int nextCacheKey;

    public GifFrameDrawable() {
        super();
        synchronized (gifCache) {
            // Held weakly so the registry does not keep drawables alive; updateAllFrames prunes
            // the cleared ones.
            gifCache.put(String.valueOf(nextCacheKey++), new WeakReference<GifFrameDrawable>(this));
        }
    }

    long lastFrameTime;

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, (right + padding + padding), bottom);
    }

    public int getCurrentDuration() {
        synchronized (this) {
            // The count is re-read on every call, so frames added after construction are picked
            // up; an index past the end wraps to 0.
            frameCount = getNumberOfFrames();
            if (frameIndex >= frameCount) {
                frameIndex = 0;
            }
            return getDuration(frameIndex);
        }
    }

    public void advanceFrame() {

        synchronized (this) {
            frameIndex++;
            frameCount = getNumberOfFrames();

            if (frameIndex >= frameCount) {
                frameIndex = 0;
            }
        }

        // frameIndex is read after the lock is released.
        selectDrawable(frameIndex);
    }

    public void updateFrame() {
        long time = System.currentTimeMillis();
        int duration = getCurrentDuration();
        // lastFrameTime starts at 0, so the first call advances at once; after that, a 100 ms
        // frame advances on the first call at least 100 ms later, and never more than once per
        // call.
        if ((time - lastFrameTime) >= duration) {
            lastFrameTime = time;
            advanceFrame();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (staticFrame == null) {
            super.draw(canvas);
        } else {
            staticFrame.draw(canvas);
        }
    }

    /**
     * Copies the entries under the map lock so the sweep can iterate without holding it.
     */
    private static ArrayList<Map.Entry<String, WeakReference<GifFrameDrawable>>> snapshotCache() {
        synchronized (gifCache) {
            ArrayList<Map.Entry<String, WeakReference<GifFrameDrawable>>> entrys = new ArrayList<Map.Entry<String, WeakReference<GifFrameDrawable>>>();
            for (Map.Entry<String, WeakReference<GifFrameDrawable>> entry : gifCache.entrySet()) {
                entrys.add(entry);
            }
            return entrys;
        }
    }

    public static void updateAllFrames() {
        ArrayList<Map.Entry<String, WeakReference<GifFrameDrawable>>> entrys = snapshotCache();
        ArrayList<String> newKeys = new ArrayList<String>();
        for (Map.Entry<String, WeakReference<GifFrameDrawable>> entry : entrys) {
            WeakReference<GifFrameDrawable> weak = entry.getValue();
            GifFrameDrawable animation = weak.get();
            if (animation == null) {
                // Keys of collected drawables are gathered here and removed after the loop.
                newKeys.add(entry.getKey());
            } else {
                animation.updateFrame();
            }
        }
        for (String key : newKeys) {
            Log.i("nextGifsFrame", "gifCache.remove(key);");
            // Each removal also writes an info line to logcat.
            gifCache.remove(key);
        }
    }
}
