/*
 * Binds each row of an album-folder cursor to an inflated folder-list item. The item shows the
 * folder's display name, a count, a video badge and a cover thumbnail loaded through a per-context
 * image loader. newView inflates the layout and bindView fills it from the cursor's current row
 * through AttachImageItem accessors. getFolderItem moves the same cursor to a position and builds
 * an AlbumBucket from that row.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.imagecache.ImageCacheManager;
import com.zallarix.lib.imagecache.ImageLoader;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

class FolderListAdapter extends CursorAdapter {
    /**
     * Thumbnail request size is 77 dp converted to pixels once per adapter. Width and height are
     * equal, so the cover is requested as a square.
     */
    private final int thumbWidth = ScreenUtil.dipToPx(77.0F);
    private final int thumbHeight = ScreenUtil.dipToPx(77.0F);

    private ImageLoader imageLoader;

    FolderListAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // The loader comes from ImageCacheManager for this context and is exposed to callers
        // through getImageLoader.
        imageLoader = ImageCacheManager.getImageLoader(context);
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView cover = (ImageView) view.findViewById(R.id.iv_folder);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView count = (TextView) view.findViewById(R.id.tv_count);
        ImageView imageViewVideo = (ImageView) view.findViewById(R.id.videoTagView);

        String bucketId = AttachImageItem.getBucketId(cursor);
        String bucketDisplayName = AttachImageItem.getBucketDisplayName(cursor);
        String mineType = AttachImageItem.getMineType(cursor);
        int folderCount = AttachImageItem.getCount(cursor);
        String url = AttachImageItem.getUrl(cursor);

        name.setText(bucketDisplayName);
        // The badge shows only when the mime type starts with "video/". A null mime type counts as
        // not video.
        if (mineType != null && mineType.startsWith("video/")) {
            imageViewVideo.setVisibility(View.VISIBLE);
        } else {
            imageViewVideo.setVisibility(View.GONE);
        }
        // The count is followed by the suffix 张, so 12 is shown as "12张".
        count.setText(folderCount + "张");

        // The row view's tag carries the bucket id of the row it currently shows.
        view.setTag(bucketId);

        // The cover is requested at thumbWidth by thumbHeight with CENTER_CROP. The last argument
        // repeats the video test, as 1 for video and 0 otherwise.
        imageLoader.displayInternal(cover,
                url, R.drawable.lose_img, null, ImageView.ScaleType.CENTER_CROP,
                thumbWidth, thumbHeight, 0L, null, 0, 100, -1L,
                mineType != null && mineType.startsWith("video/") ? 1 : 0);

        view.setTag(bucketId);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_system_album_folder, parent, false);
    }

    AlbumBucket getFolderItem(int position) {
        Cursor cursor = getCursor();
        // For a position outside the cursor, moveToPosition returns false and null is returned.
        if (cursor.moveToPosition(position)) {
            return AlbumBucket.fromCursor(cursor);
        }
        return null;
    }
}
