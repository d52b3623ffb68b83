/*
 * Feeds a grid of square cells showing local photos and videos from a media cursor. The
 * constructor derives the cell side from the screen's short side and the column count, and also
 * writes it into the shared AttachImageItem.sBitmapSize. newView inflates a cell and sizes its
 * image. bindView looks up the row's id in the selected-image list held by NetworkManager to draw
 * the select mark and its number, marks videos with their duration, and passes the thumbnail load
 * to the cache ImageLoader. Clicks on a cell and on its mark go to one listener, and each view's
 * tag holds the cursor position.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore.Video.Media;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.imagecache.ImageCacheManager;
import com.zallarix.lib.imagecache.ImageLoader;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

/**
 * Cursor backed grid adapter for the photos and videos of the local album.
 */
class AlbumGridAdapter extends CursorAdapter implements OnClickListener {
    /**
     * Receives every click on a cell or on its select mark, forwarded by onClick.
     */
    private OnClickListener clickListener;
    private int columnCount = 1;

    /**
     * When false, bindView hides the select mark in every cell.
     */
    private boolean showSelectView = true;

    /**
     * In this mode a selected mark shows a check icon instead of a tinted background with a
     * number.
     */
    private boolean checkIconMode = false;

    /**
     * Decode size requested from the image loader; the public constructors replace the
     * AttachImageItem defaults with the cell side.
     */
    private int imageWidth;
    private int imageHeight;

    // 格子布局:根据列数动态调整宽高
    private int cellWidth;
    private int cellHeight;

    /**
     * Passed to the loader for every cell; released by recyclePlaceholder.
     */
    private Bitmap placeholderBitmap;
    private ImageLoader imageLoader;

    /**
     * Only reached through the other constructors, which overwrite the default decode size set
     * here.
     */
    private AlbumGridAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.imageWidth = AttachImageItem.WIDTH;
        this.imageHeight = AttachImageItem.HEIGHT;
    }

    AlbumGridAdapter(Context context, Cursor c, boolean autoRequery, boolean showSelectView, int mColumnCount) {
        this(context, c, autoRequery, showSelectView, mColumnCount, false);
    }

    AlbumGridAdapter(Context context, Cursor c, boolean autoRequery, boolean showSelectView, int mColumnCount,
                    boolean checkIconMode) {
        this(context, c, autoRequery);
        // Cell side in pixels is the screen's short side minus (columns + 1) gaps of 6dp, divided
        // by columns with integer truncation. For example, 1080 px with 3 columns and 6dp = 18 px
        // gives (1080 - 72) / 3 = 336. mColumnCount must be at least 1 because it is the divisor.
        AttachImageItem.sBitmapSize = (ScreenUtil.getMinScreenSize() - (mColumnCount + 1) * ScreenUtil.dipToPx(6.0f))
                        / mColumnCount;
        // 固定的高宽比
        cellWidth = (ScreenUtil.getMinScreenSize() - (mColumnCount + 1) * ScreenUtil.dipToPx(6.0f)) / mColumnCount;
        // Cells are square.
        cellHeight = cellWidth;
        this.imageWidth = AttachImageItem.sBitmapSize;
        this.imageHeight = AttachImageItem.sBitmapSize;

        this.showSelectView = showSelectView;

        // Decoded once here and shared by all cells.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lose_img);
        imageLoader = ImageCacheManager.getImageLoader(context);
        this.checkIconMode = checkIconMode;
    }

    /**
     * Later calls do nothing, and binds made after this pass a null placeholder to the loader.
     */
    void recyclePlaceholder() {
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // The inflated params are overwritten so every cell is cellWidth by cellHeight whatever
        // the layout file says. The cast requires the image view's parent to be a RelativeLayout.
        View convertView = View.inflate(context, R.layout.item_album_photo_multiply, null);
        ScaleImageView photoImageView = (ScaleImageView) convertView.findViewById(R.id.photoImageView);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) photoImageView.getLayoutParams();
        params2.width = cellWidth;
        params2.height = cellHeight;
        photoImageView.setTouchFeedbackEnabled(true);
        photoImageView.setCornerRadius(0.0f);

        return convertView;
    }

    /**
     * Forwards the view unchanged; an OnItemClickListener reads the position back from the view's
     * tag.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Draws one select mark from the selected flag and, when the mark is a TextView, from the
     * item's index in the shared selection.
     */
    public void updateSelectState(View selectImageView, boolean selected, String fileId) {
        if (selected) {
            // Selected marks get a tinted copy of bg_image_select built from the theme colour and
            // text_grey; unselected marks get the plain unselect background.
            int selectedColor = AppConfigManager.getInstance().getThemeColor();
            int unSelectedColor = ContextCompat.getColor(mContext, R.color.text_grey);

            Drawable drawable = ContextCompat.getDrawable(selectImageView.getContext(), R.drawable.bg_image_select);
            Drawable selectedDrawable = TintUtils.buildTintedDrawable(selectImageView, drawable,
                    unSelectedColor, null, null, selectedColor,
                    PorterDuff.Mode.DST_ATOP);


            selectImageView.setBackground(selectedDrawable);
        }
        else {
            selectImageView.setBackgroundResource(R.drawable.bg_image_unselect);
        }
        selectImageView.setSelected(selected);

        if (selectImageView instanceof TextView) {
            TextView tv = (TextView) selectImageView;
            int selectedIndex = NetworkManager.getInstance().getSelectedImageIndex(fileId);
            // An index of 0 leaves the mark blank; any other value is printed as a number.
            if (selectedIndex == 0) {
                tv.setText("");
            }
            else {
                tv.setText(String.valueOf(selectedIndex));
            }
        }

        // Applied last, so it overrides both the tinted background and the number set above.
        if (checkIconMode) {
            if (selected) {
                if (selectImageView instanceof TextView) {
                    ((TextView) selectImageView).setText("");
                }
                selectImageView.setBackgroundResource(R.drawable.top_icon_check);
            }
            else {
                selectImageView.setBackgroundResource(R.drawable.bg_image_unselect);
            }
        }
    }

    /**
     * Called with the cursor already on the row. Every part of a reused cell is reset here,
     * because cells are recycled between rows.
     */
    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        ScaleImageView photoImageView = (ScaleImageView) convertView.findViewById(R.id.photoImageView);
        View selectView = convertView.findViewById(R.id.selectView);

        TextView selectImageView = (TextView) convertView.findViewById(R.id.selectImageView);
        TextView durationTextView = (TextView) convertView.findViewById(R.id.durationTextView);
        View videoView = convertView.findViewById(R.id.videoView);

        if (showSelectView) {
            selectView.setVisibility(View.VISIBLE);
        }
        else {
            selectView.setVisibility(View.GONE);
        }

        // Both views use this adapter as listener and carry the cursor position as tag, which
        // OnItemClickListener turns into an index.
        selectView.setOnClickListener(this);
        convertView.setOnClickListener(this);

        int position = cursor.getPosition();
        convertView.setTag(position);
        selectView.setTag(position);
        // fileId stays null when the cursor has no _ID column.
        String fileId = null;
        int fileIdColumnIdx = cursor.getColumnIndex(Media._ID);
        if (fileIdColumnIdx != -1) {
            fileId = cursor.getString(fileIdColumnIdx);
        }
        AttachImageItem attach = findSelectedItem(fileId);
        // An item counts as selected only when it is in the shared list and its flag is non-zero.
        boolean isSelected = attach != null && attach.getIsSelected() != 0;
        updateSelectState(selectImageView, isSelected, fileId);

        boolean isVideo = false;
        String mime = "";
        // Without a mime column, mime stays empty and the row is treated as a photo.
        int mineTypeIdx = cursor.getColumnIndex(Media.MIME_TYPE);
        if(mineTypeIdx>-1){
            mime = cursor.getString(mineTypeIdx);
        }
        if (mime!=null && mime.startsWith("video/")) {
            videoView.setVisibility(View.VISIBLE);
            isVideo = true;

            // The duration text is written only when the column exists.
            int videoDurationIdx = cursor.getColumnIndex(Media.DURATION);
            if (videoDurationIdx > -1) {
                long videoDuration = cursor.getLong(videoDurationIdx);
                durationTextView.setText(AttachImageItem.getDurationFormatText(videoDuration));
            }
        }
        else {
            videoView.setVisibility(View.GONE);
            isVideo = false;
        }

        String path = AttachImageItem.getUrl(cursor);
        long timestamp = AttachImageItem.getDateModified(cursor);
        long fileSize = AttachImageItem.getFileSize(cursor);
        // Clears the previous row's picture so a recycled cell does not show it while the new load
        // runs.
        photoImageView.setImageBitmap(null);
        int width = imageWidth;
        int height = imageHeight;
        // Video frames are requested at twice the cell size; for example, 336 becomes 672.
        if (isVideo) {
            width*=2;
            height*=2;
        }
        // The trailing 1 or 0 tells the loader whether the path is a video.
        imageLoader.displayInternal(photoImageView, path, R.drawable.lose_img, placeholderBitmap, ImageView.ScaleType.CENTER_CROP,
                        width, height, timestamp, null, 0,100,fileSize, isVideo ? 1 : 0);
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Linear search by id through the selected list from NetworkManager; returns null when that
     * list is null or holds no match.
     */
    private AttachImageItem findSelectedItem(String imageId) {
        ArrayList<AttachImageItem> selectImageList = NetworkManager.getInstance().getSelectedImages();

        if (selectImageList != null) {
            int size = selectImageList.size();
            for (int i = 0; i < size; i++) {
                String id = selectImageList.get(i).getId();
                if (imageId.equals(id)) {
                    return selectImageList.get(i);
                }
            }

            return null;
        }

        return null;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A click on a cell or its select mark, with the cell's position (the views' tag).
     */
    public abstract static class OnItemClickListener implements OnClickListener {
        public abstract void onItemClick(View view, int position);

        @Override
        public void onClick(View v) {
            // A view without an Integer tag gives position -1.
            onItemClick(v, v.getTag() instanceof Integer ? (Integer) v.getTag() : -1);
        }
    }

}
