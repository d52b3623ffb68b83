package com.zallarix.util.gif2;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallarix.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @ClassName: EmoticonTextView
 * @PackageName: com.zallarix.util.gif2
 * @Description: 播放gif表情的{@link TextView} 其实就是执行了一个循环，不断更新内容 播放gif 
 */
public class EmoticonTextView extends TextView {

    /**
     * List of alive instances to be updated by global {@link #redrawThread}.
     * 多个活动EmoticonTextView实例的列表 会保存到弱引用集合中
     */
    private static final List<WeakReference<EmoticonTextView>> instances = Collections
            .synchronizedList(new ArrayList<WeakReference<EmoticonTextView>>());

    /**
     * Emoji字符串
     */
    EmoticonSpannable emoticonString;

    /**
     * Singleton thread to keep all emoticon TextViews redrawn.
     */
    static RedrawThread redrawThread;

    long lastTime = 0;

    public EmoticonTextView(Context context) {
        super(context);
        // 将本实例保存起来
        instances.add(new WeakReference<EmoticonTextView>(this));
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 将本实例保存起来
        instances.add(new WeakReference<EmoticonTextView>(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the text and emoticonString makes invalidateVisible skip this view, so a
        // detached view is no longer redrawn.
        super.onDetachedFromWindow();
        // 当分离时，就停止掉播放动画
        setText("");
        clearEmoticonString();
    }

    public void clearEmoticonString() {
        emoticonString = null;
    }

    /**
     * Set the incoming {@link EmoticonSpannable} to be managed internally, and
     * start redrawing this {@link EmoticonTextView} for each emoticon.
     */
    public void setEmoticonString(EmoticonSpannable value) {
        // value must not be null, or setRange throws.
        emoticonString = value;

        // set and start animating, kick-off thread if needed
        final int offset = (int) Math.ceil(getTextSize() * 1.0);
        final int offsety = -getPaddingTop();
        emoticonString.setRange(offset, offsety);
        emoticonString.setStart(offset);
        setText(emoticonString);
        ensureRedrawThread();
    }

    /**
     * Invalidate all currently visible {@link EmoticonTextView}s, forcing them
     * to redraw. At the same time, clean-up any dead instances.
     */
    static void invalidateVisible() {
        // Cleared references are gathered during the loop and removed after it, so the indexes
        // read by get(i) do not shift mid-pass.
        ArrayList<WeakReference<EmoticonTextView>> obsolete = new ArrayList<WeakReference<EmoticonTextView>>();
        final int size = instances.size();
        // This runs on the redraw thread, so views are refreshed with postInvalidate rather than
        // invalidate.
        for (int i = 0; i < size; i++) {
            final WeakReference<EmoticonTextView> weakRef = instances.get(i);
            final EmoticonTextView instance = weakRef.get();
            if (instance == null) {
                obsolete.add(weakRef);
                continue;
            } else {
                // need check if visible and animation
                if (instance.getVisibility() == View.VISIBLE && instance.isShown()
                        && instance.emoticonString != null && !(instance.emoticonString.getSpanCount() <= 0)) {
                    /**
                     * 需要更新显示才行 帧由 {@link GifFrameDrawable#updateAllFrames()} 推进
                     */
                    instance.postInvalidate();
                }

            }
        }

        if (obsolete.size() > 0) {
            instances.removeAll(obsolete);
        }
    }

    /**
     * Kick-off a {@link #redrawThread} singleton if needed, which is used to control
     * all the drawables in any emoticons that are visible.
     */
    public static void ensureRedrawThread() {
        // The first call starts the thread; later calls reuse it while redrawThread stays
        // non-null.
        if (redrawThread == null) {
            redrawThread = new RedrawThread();
            redrawThread.start();
        }
    }

    private static boolean running = false;
    private static boolean paused = false;

    static class RedrawThread extends Thread {

        final Object lock = new Object();

        /**
         * running is set before start() so the loop in run enters on its first check.
         */
        RedrawThread() {
            // set running true.
            running = true;
        }

        @Override
        public final void run() {

            // Each pass sleeps 150 ms, and updateFrame advances at most one frame per call, so a
            // 100 ms frame still stays on screen about 150 ms.
            while (running) {
                // only needs to check looping flag periodically
                if (paused)
                    awaitWake();

                // Frames are advanced before invalidating, so each redraw shows the new frame.
                tick();

                SystemClock.sleep(150);
            }
        }

        public void tick() {
            GifFrameDrawable.updateAllFrames();
            invalidateVisible();
        }

        /**
         * Blocks on {@link #lock} until the thread is woken up.
         */
        private void awaitWake() {
            // Returns on a notify on lock, a spurious wakeup or an interrupt; an interrupt is only
            // logged, and the loop then ticks once before checking paused again.
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    if (AppLogger.isLogEnabled())
                        AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

}
