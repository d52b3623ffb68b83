/*
 * Base for an asynchronous image loader. displayInternal checks the location, sets a placeholder
 * and hands an ImageRequest to the subclass through submitTask. For each view it records, by hash
 * code, the key of the latest request, so a worker can tell through shouldCancel or isKeyChanged
 * that the view has since been given another image or been collected. Workers block in
 * shouldCancel while the loader is paused until resume wakes them. Requests for equal urls share a
 * ReentrantLock from getLock, and the memory bitmap cache is reached through NetworkManager.
 */
package com.zallarix.lib.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.util.AppLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.nostra13.universalimageloader.core.imageaware.MyImageView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ImageLoader {

    /**
     * Maps a view's hashCode to the memKey of its latest request; a missing entry counts as
     * changed.
     */
    private final Map<Integer, String> viewKeys = Collections.synchronizedMap(new HashMap<Integer, String>());

    /**
     * Holds one lock per url string. Because the keys are weak, an entry can go once its key
     * string is no longer strongly referenced, and getLock then makes a new lock.
     */
    private final Map<String, ReentrantLock> keyLocks = new WeakHashMap<String, ReentrantLock>();

    protected boolean enabled = true;

    /**
     * Must be assigned before getDiskPath is called.
     */
    public static DiskBitmapCache diskCache;

    private final AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * The monitor that paused workers wait on and that resume notifies.
     */
    private final Object pauseLock = new Object();

    protected static ImageLoader instance;

    public abstract void submitTask(ImageLoader.ImageRequest request);

    String getViewKey(ImageLoader.ImageRequest request) {
        return this.viewKeys.get(Integer.valueOf(request.getViewHash()));
    }

    void setViewKey(ImageLoader.ImageRequest request, String memKey) {
        this.viewKeys.put(Integer.valueOf(request.getViewHash()),
                memKey);
    }

    void removeViewKey(ImageLoader.ImageRequest request) {
        this.viewKeys.remove(Integer.valueOf(request.getViewHash()));
    }

    public void pause() {
        // Takes effect when a worker next calls shouldCancel; work already running is not stopped.
        this.paused.set(true);
    }

    public void resume() {
        this.paused.set(false);
        // The flag is cleared before notifying, so a worker checking it inside pauseLock either
        // sees false and skips waiting or is already waiting and gets woken.
        synchronized (this.pauseLock) {
            this.pauseLock.notifyAll();
        }
    }

    public AtomicBoolean getPaused() {
        return this.paused;
    }

    public void display(View view, String loc, int defaultResource, int w, int h) {
        // loadMode 1 skips the memory-cache shortcut in displayInternal; FIT_XY and date 0 are
        // added on the way.
        displayWithListener(view, loc, defaultResource, w, h, null, 1);
    }

    public void displayWithListener(View view, String loc, int defaultResource,
                                    int w, int h, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int loadMode) {
        displayWithTimestamp(view, loc, defaultResource, ImageView.ScaleType.FIT_XY, w, h, 0, listener, loadMode);
    }

    public void displayScaled(View view, String loc, int defaultResource, ImageView.ScaleType scaleType, int widthDp, int heightDp,
                              com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int loadMode) {
        // Passes date 0 and quality 100 while keeping the caller's scale type.
        displayResized(view, loc, defaultResource, scaleType, widthDp, heightDp, 0, listener, loadMode, 100);
    }

    public void displayWithTimestamp(View view, String loc, int defaultResource, ImageView.ScaleType scaleType, int w, int h, long date,
                                     com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int loadMode) {
        displayResized(view, loc, defaultResource, scaleType, w, h, date, listener, loadMode, 100);
    }

    public void displayResized(View view, String loc, int defaultResource, ImageView.ScaleType scaleType, int w, int h, long date,
                               com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int loadMode, int quality) {
        // Passes no default bitmap, width -1 and priority 0, so the location must be an existing,
        // non-empty file.
        displayInternal(view, loc, defaultResource, null, scaleType, w, h, date, listener, loadMode, quality, -1, 0);
    }

    /**
     * width selects the file check. -1 requires an existing non-empty file and fills a date of 0
     * from its last-modified time; 0 requires the same without touching date; any other value
     * skips the check. loadMode 0 tries the memory cache first and returns on a hit.
     */
    public void displayInternal(View view, String loc, int defaultResource, Bitmap defaultBitmap, ImageView.ScaleType scaleType,
                                int w, int h, long date,
                                com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int loadMode, int quality, long width, int priority) {
        if (view != null) {
            // Clearing the tag and the view's key first means a request still running for an
            // earlier location sees its key changed and stops.
            view.setTag(null);
            this.viewKeys.remove(Integer.valueOf(view.hashCode()));

            if (loc != null && !"".equals(loc)) {
                if (width == -1) {
                    File file = new File(loc);
                    if (!file.exists() || file.length() == 0) {
                        if (defaultResource != 0) {
                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageResource(defaultResource);
                            }
                        } else {
                            if (defaultBitmap != null) {
                                if (view instanceof ImageView) {
                                    ((ImageView) view).setImageBitmap(defaultBitmap);
                                }
                            }
                        }
                        if (listener != null) {
                            // A missing or empty file is reported as IO_ERROR; an empty location
                            // further down is reported as UNKNOWN.
                            listener.onLoadingFailed(loc, view, new FailReason(FailReason.FailType.IO_ERROR, new Throwable()));
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(loc)) {
                        if (date == 0) {
                            // buildCacheFileName ignores date, so this value reaches only the
                            // request's timestamp and keys built by buildMemoryKey.
                            date = file.lastModified();
                        }
                    }
                } else if (width == 0) {
                    File file = new File(loc);
                    if (file.length() == 0 || !file.exists()) {
                        if (defaultResource != 0) {
                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageResource(defaultResource);
                            }
                        } else {
                            if (defaultBitmap != null) {
                                if (view instanceof ImageView) {
                                    ((ImageView) view).setImageBitmap(defaultBitmap);
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onLoadingFailed(loc, view, new FailReason(FailReason.FailType.IO_ERROR, new Throwable()));
                        }
                        return;
                    }
                }

                // The tag holds the location being loaded and is set only after the checks pass.
                view.setTag(loc);
                String memKey = buildCacheFileName(loc, w, h, date);

                if (loadMode == 0) {
                    // Only loadMode 0 consults the memory cache before queuing.
                    Bitmap bitmap = NetworkManager.getInstance().getBitmap(memKey);
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.debug(ImageLoader.class.getSimpleName(), "        " + (bitmap == null ? memKey + " bitmap is null " : memKey + " w = " + bitmap.getWidth() + " h = " + bitmap.getHeight()));
                    }
                    if (bitmap != null) {
                        if (listener != null) {
                            // The listener is told before the bitmap is set on the view.
                            listener.onLoadingComplete(loc, view, bitmap);
                        }
                        if (view instanceof ImageView) {
                            ((ImageView) view).setScaleType(scaleType);
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else if (view instanceof MyImageView) {
                            ((MyImageView) view).setImageBitmap(bitmap);
                        }
                        return;
                    }
                }

                ImageLoader.ImageRequest request = new ImageLoader.ImageRequest(view, loc, defaultResource, scaleType, w, h, date, listener, loadMode, quality, priority);

                request.memKey = memKey;
                // The key is registered before submitTask, so workers compare against this
                // request's key.
                setViewKey(request, memKey);

                // A defaultResource of 0 falls back to defaultBitmap; with neither, the view keeps
                // its current image.
                if (defaultResource != 0) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(defaultResource);
                    }
                } else {
                    if (defaultBitmap != null) {
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(defaultBitmap);
                        }
                    }
                }

                submitTask(request);
            } else {
                // A null or empty location shows defaultResource and reports UNKNOWN without
                // queuing anything.
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(defaultResource);
                }
                if (listener != null) {
                    listener.onLoadingFailed(loc, view, new FailReason(FailReason.FailType.UNKNOWN, new Throwable()));
                }
            }
        }
    }

    public static Bitmap loadBitmap(String loc, int targetW, int targetH, long ts) {
        // Reads memory only, under the same key displayInternal uses, so ts has no effect.
        return getBitmapFromCache(buildCacheFileName(loc, targetW, targetH, ts));
    }

    public static String buildCacheFileName(String loc, int w, int h, long date) {
        if (TextUtils.isEmpty(loc)) {
            return "";
        }
        return (loc.startsWith(File.separator) ? "file://" : "") + ImageUtils.buildImageUrl(loc, false, w, h) + "loc_pic_cache";
    }

    public static String buildMemoryKey(String loc, int w, int h, long date) {
        // Example: w 100, h 200 and date 0 append 1002000 to the cache file name.
        return buildCacheFileName(loc, w, h, date) + w + h + date;
    }

    public static Bitmap getBitmapFromCache(String memKey) {
        return NetworkManager.getInstance().getBitmap(memKey);
    }

    /**
     * Blocks while paused, checking the flag again under pauseLock so that a resume between the
     * two checks is not waited for; an interrupt during the wait counts as cancelled.
     */
    public boolean shouldCancel(ImageLoader.ImageRequest request) {
        AtomicBoolean paused = getPaused();
        if (paused.get()) {
            synchronized (getPauseLock()) {
                if (paused.get()) {
                    try {
                        getPauseLock().wait();
                    } catch (InterruptedException e) {
                        return true;
                    }
                }
            }
        }

        return isCancelledOrStale(request);
    }

    private boolean isCancelledOrStale(ImageLoader.ImageRequest imgReq) {
        // True when the view has been collected or the view's recorded key differs from this
        // request's key.
        return imgReq.isViewGone() || isKeyChanged(imgReq);
    }

    public boolean shouldAbort(ImageLoader.ImageRequest request) {
        // Always false here.
        return false;
    }

    public Object getPauseLock() {
        return this.pauseLock;
    }

    public void onReset() {
    }

    public boolean isKeyChanged(ImageLoader.ImageRequest request) {
        String viewKey = getViewKey(request);
        // A view with no recorded key, after clearAll or a newer displayInternal call, also reads
        // as changed.
        return !request.getKey().equals(viewKey);
    }

    ReentrantLock getLock(String key) {
        // Returns the stored lock for an equal key, or creates and stores a new one.
        ReentrantLock lock = this.keyLocks.get(key);
        if (lock == null) {
            lock = new ReentrantLock();
            this.keyLocks.put(key, lock);
        }
        return lock;
    }

    public void clearAll() {
        // Emptying viewKeys makes every pending request read as changed, so shouldCancel reports
        // them cancelled; locks are made again on demand.
        this.viewKeys.clear();
        this.keyLocks.clear();
    }

    /**
     * Stops loading for a screen that closes and forgets its views.
     */
    public void release() {
        clearAll();
    }

    public String getDiskPath(String loc) {
        // Returns only paths the disk cache has recorded, or null otherwise.
        return diskCache.getPath(loc);
    }

    /**
     * An inner class, so its constructor can take a lock from the enclosing loader's getLock; the
     * view is held weakly so a queued request does not keep it alive.
     */
    class ImageRequest {

        Reference<View> viewRef;

        /**
         * Shared with other requests for an equal url through getLock.
         */
        public ReentrantLock urlLock;

        /**
         * The key compared against viewKeys; displayInternal sets it, or getKey builds it lazily.
         */
        String memKey;

        public Bitmap placeholder;

        String url;

        /**
         * The long constructor passes defaultResource here.
         */
        int requestId;

        int width = 0;

        int height = 0;

        long timestamp = 0;

        public int quality = 100;

        com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;

        ImageView.ScaleType scaleType;

        int mode;

        public int priority;

        ImageRequest(View view, String url, int requestId) {
            this.viewRef = new WeakReference<View>(view);
            this.url = url;
            this.requestId = requestId;
            this.urlLock = getLock(url);
        }

        public int getViewHash() {
            View view = this.viewRef.get();
            // Once the view is collected, this falls back to the request's own identity hash;
            // isViewGone already marks such a request as stale.
            return view == null ? super.hashCode() : view.hashCode();
        }

        String getKey() {
            // Built from url, size and timestamp only when displayInternal has not set it.
            if (TextUtils.isEmpty(this.memKey)) {
                this.memKey = ImageLoader.buildCacheFileName(this.url, this.width, this.height, this.timestamp);
            }
            return this.memKey;
        }


        String buildMemoryKey() {
            return ImageLoader.buildMemoryKey(this.url, this.width, this.height, this.timestamp);
        }

        ImageRequest(View view, String url, int defaultResource, ImageView.ScaleType scaleType,
                     int w, int h, long date, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int loadMode, int quality, int priority) {
            // defaultResource goes into requestId through the short constructor, which also
            // fetches the url lock.
            this(view, url, defaultResource);
            this.width = w;
            this.height = h;
            this.timestamp = date;
            this.listener = listener;
            this.mode = loadMode;
            this.quality = quality;
            this.scaleType = scaleType;
            this.priority = priority;
        }

        public boolean isViewGone() {
            return this.viewRef.get() == null;
        }

        public View getView() {
            return this.viewRef.get();
        }
    }
}
