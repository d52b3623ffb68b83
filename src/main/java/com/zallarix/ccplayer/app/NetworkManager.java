package com.zallarix.ccplayer.app;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallarix.lib.localalbum.AttachImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds what the image screens share: decoded bitmaps in memory by key, the files of the image
 * loader's disk cache, and the album picker's state (the cursor over the album and the images
 * picked so far, in pick order).
 */
public class NetworkManager {
    /**
     * Created eagerly, so every screen shares one picked list, one album cursor and one bitmap
     * cache for the life of the process.
     */
    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * The budget is one eighth of the heap, in bytes. For example, a 256 MB maxMemory gives 32 MB
     * of bitmaps before the least recently used ones are evicted.
     */
    private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes must be in bytes to match the byte budget. Without this override each bitmap
            // would count as 1, whatever its size.
            return value.getByteCount();
        }
    };
    private final ArrayList<AttachImageItem> selectedImages = new ArrayList<>();
    private Cursor systemAlbumCursor;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String key) {
        // LruCache throws on a null key, so a null key reads as a miss instead.
        return key == null ? null : bitmaps.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // LruCache throws on a null key or value, so such puts are dropped silently.
        if (key != null && bitmap != null) bitmaps.put(key, bitmap);
    }

    /** The image loader's cached file for this address, or null when it holds none. */
    public File getFileFromDiskCache(String key) {
        if (key == null || !ImageLoader.getInstance().isInited()) return null;
        File file = ImageLoader.getInstance().getDiskCache().get(key);
        // The disk cache can name a file that is gone or is not a regular file. Only an existing
        // file is returned.
        return file != null && file.isFile() ? file : null;
    }

    /** Empties the image loader's disk cache, and the bitmaps in memory too when asked. */
    public void clearDiskCache(boolean alsoMemory) {
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().getDiskCache().clear();
        if (alsoMemory) bitmaps.evictAll();
    }

    /** Drops the album's bitmaps from memory when the picker closes, except those of the picked images. */
    public void clearSystemAlbumMemoryCacheWhenOut(List<String> keptPaths) {
        // Iterates a snapshot copy, so removing entries does not disturb the loop. A key is kept
        // when it contains any kept path as a substring. A null list keeps nothing.
        for (String key : bitmaps.snapshot().keySet()) {
            boolean kept = false;
            if (keptPaths != null) {
                for (String path : keptPaths) {
                    if (path != null && key.contains(path)) {
                        kept = true;
                        break;
                    }
                }
            }
            if (!kept) bitmaps.remove(key);
        }
    }

    public Cursor getSystemAlbumGridViewCursor() {
        return systemAlbumCursor;
    }

    public void setSystemAlbumGridViewCursor(Cursor cursor) {
        systemAlbumCursor = cursor;
    }

    public int getImagesCountOfFolder() {
        // A missing or closed cursor counts as an empty album.
        return systemAlbumCursor == null || systemAlbumCursor.isClosed() ? 0 : systemAlbumCursor.getCount();
    }

    /** The media id of the album image at this position, or null when there is none. */
    public String getImageId(int position) {
        if (!moveTo(position)) return null;
        return systemAlbumCursor.getString(systemAlbumCursor.getColumnIndex(MediaStore.MediaColumns._ID));
    }

    public ArrayList<AttachImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(AttachImageItem item) {
        // Keeps the list free of duplicates, as judged by equals; the first pick's position is
        // kept.
        if (item != null && !selectedImages.contains(item)) selectedImages.add(item);
    }

    /** Picks the album image at this position and returns it; null when there is none. */
    public AttachImageItem addSelectedImage(int position) {
        AttachImageItem item = getAttachImageItem(position);
        // An image that is already picked is returned as it is and not added twice. The cursor is
        // moved again here because the lookup above may have failed on the id alone.
        if (item == null && moveTo(position)) {
            item = AttachImageItem.createImageItem(systemAlbumCursor);
            selectedImages.add(item);
        }
        return item;
    }

    public AttachImageItem removeSelectedImage(int position) {
        AttachImageItem item = getAttachImageItem(position);
        // Removing null is a no-op, so an unpicked position leaves the list unchanged and returns
        // null.
        selectedImages.remove(item);
        return item;
    }

    public AttachImageItem removeSelectedImage(String id) {
        AttachImageItem item = getAttachImageItem(id);
        selectedImages.remove(item);
        return item;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** The picked image with this media id, or null. */
    public AttachImageItem getAttachImageItem(String id) {
        if (id == null) return null;
        for (AttachImageItem item : selectedImages) {
            if (id.equals(item.getId())) return item;
        }
        return null;
    }

    /** The picked image of the album image at this position, or null. */
    public AttachImageItem getAttachImageItem(int position) {
        return getAttachImageItem(getImageId(position));
    }

    /** The 1-based pick order of the image with this media id; 0 when it is not picked. */
    public int getSelectedImageIndex(String id) {
        // indexOf gives -1 for null or absent, which becomes 0. The first pick gives 1.
        return selectedImages.indexOf(getAttachImageItem(id)) + 1;
    }

    /** Marks the picked image at this position as sent in full size or not. */
    public void updateSelectedImages(boolean isOrigin, int position) {
        AttachImageItem item = getAttachImageItem(position);
        if (item != null) item.setIsOrigin(isOrigin ? 1 : 0);
    }

    /** The size of the picked images together, such as "1.5M"; empty when nothing is picked. */
    public String getFileSize() {
        long total = 0;
        for (AttachImageItem item : selectedImages) total += item.getFileSize();
        if (total <= 0) return "";
        // Locale.US keeps the dot as the decimal mark. For example, 1536 bytes gives "1.5K" and
        // 1572864 gives "1.5M".
        if (total < 1024 * 1024) return String.format(Locale.US, "%.1fK", total / 1024f);
        return String.format(Locale.US, "%.1fM", total / (1024f * 1024f));
    }

    private boolean moveTo(int position) {
        // moveToPosition is false for a position out of range, so callers get null rather than a
        // read from the wrong row.
        return systemAlbumCursor != null && !systemAlbumCursor.isClosed() && systemAlbumCursor.moveToPosition(position);
    }
}
