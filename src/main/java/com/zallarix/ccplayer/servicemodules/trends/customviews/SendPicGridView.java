/*
 * Adapts the grid for choosing pictures to publish: four fixed-size columns, at most maxSize
 * cells, each with a photo and a delete button. loadImages draws the last cell as the add button
 * unless the list exceeds maxSize. onClick separates a tap on the photo, which runs the add action
 * or opens the publish image browser, from a tap on delete, which removes the entry, rebinds the
 * grid and notifies the add listener. getAddPicUrl supplies the placeholder entry whose image type
 * -2 keeps it out of the viewer.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserPublishLargeImagesActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class SendPicGridView extends GridImageView {

    /**
     * Created on first use and returned on every later call.
     */
    private PicUrl addPicUrl;
    private int maxSize = 4;

    public PicUrl getAddPicUrl() {
        if (addPicUrl == null) {
            addPicUrl = PicUrl.newPicUrl("drawable://2130838121");
            // Type -2 marks the add button: onClick forwards taps on it to onAddPicsListener, and
            // showLargeImage leaves it out.
            addPicUrl.setImageType(-2);
        }
        return addPicUrl;
    }

    public SendPicGridView(Context context) {
        super(context);
        init2();
    }

    public SendPicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }


    private void init2() {
        // Fixed four columns. Each square cell is a quarter of the narrow screen side after 24dp
        // and three 2dp gaps; a 1080px side at 3px per dp gives (1080 - 72 - 18) / 4, truncated to
        // 247px.
        cols = 4;
        height = (int) ((ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(24) - ScreenUtil.dipToPx(2) * (cols - 1)) / 4d);
        width = height;
    }

    /**
     * Left empty so the base class rules never overwrite the geometry set in init2.
     */
    @Override
    protected void setSize(List<PicUrl> data) {

    }

    @Override
    protected int getCount(List<PicUrl> data) {
        // Caps the cell count at maxSize; entries beyond it are not shown.
        return data.size() > maxSize ? maxSize : data.size();
    }

    @Override
    protected void setListener(View v, int i) {
        // Listeners go on the photo and delete views rather than the cell, and ignore
        // setIsClickable. onClick finds the cell through the view's parent.
        View photoView = v.findViewById(R.id.iv_photo);
        View photoView1 = v.findViewById(R.id.iv_delete);

        photoView.setOnClickListener(this);
        photoView1.setOnClickListener(this);
    }

    @Override
    protected View createView() {
        // Inflated with no parent; the photo is sized 9dp smaller than the cell.
        View convertView = inflate(getContext(), R.layout.item_publish_photo, null);
        ScaleImageView mPhoto = (ScaleImageView) convertView.findViewById(R.id.iv_photo);
        mPhoto.setTouchFeedbackEnabled(true);
        mPhoto.setCornerRadius(0f);
        mPhoto.setImageResource(R.drawable.lose_img);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhoto.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (width  - ScreenUtil.dipToPx(9));
        mPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return convertView;
    }

    @Override
    public void loadImages(List<PicUrl> data) {
        int n = getCount(data);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            ImageView iv = (ImageView) child.findViewById(R.id.iv_photo);

            int targetSize = (int) (width - ScreenUtil.dipToPx(9));
            ((ScaleImageView) iv).setTargetSize(targetSize, targetSize);
            View iv_delete = child.findViewById(R.id.iv_delete);

            PicUrl picUrl = data.get(i);
            String url;
            int loseRes;
            // Every cell shows a photo with a delete button, except the last one when the whole
            // list fits; that cell is drawn as the add icon from the entry's plain URL. With
            // maxSize 4, a list of three shows two photos and the add button.
            if (data.size() > maxSize || i != n - 1) {
                url = picUrl.getUrlByScreenSize(n == 1, true);
                loseRes = R.drawable.lose_img;
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                url = picUrl.getUrl();
                loseRes = R.drawable.icon_dongtai_add;
                iv_delete.setVisibility(View.GONE);
            }
            // The fallback image is set first, so a reused cell does not show its previous picture
            // while the new one loads.
            iv.setImageResource(loseRes);
            ImageUrlBuilder.displayImage(iv, picUrl, url, loseRes, targetSize, targetSize,
                    false);
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view is a photo or delete child, so its parent's id gives the cell index.
        View view = (View) v.getParent();
        int tag = view.getId() - BASIC_ID;
        if (tag < data.size()) {

            if (v.getId() == R.id.iv_photo) {
                if (data.get(tag).getImageType() == -2) {
                    if (onAddPicsListener != null) {
                        onAddPicsListener.onClick(v);
                    }
                } else {
                    int pageSize;
                    // The viewer's page count is the list size capped at 4, regardless of maxSize.
                    pageSize = (data.size() < 4 ? data.size() : 4);

                    int width = (int) this.width - ScreenUtil.dipToPx(9);
                    // The current account's uid is used as the object id. Request code 11 and
                    // permission to save photos are passed to the publish browser.
                    showLargeImage(getContext(), data, v, tag, pageSize, AppContext.getInstance().getAccount().getUid(), width, width,
                            ImageUrlBuilder.PicType.DYNAMIC, BrowserPublishLargeImagesActivity.class, 11, true);
                }
            } else if (v.getId() == R.id.iv_delete){

                // Removes the entry from the caller's own list, then rebinds the grid from that
                // list.
                data.remove(tag);
                setData(data);
                // The add listener is also told about deletions. It receives the delete view,
                // whose id tells the two cases apart.
                if (onAddPicsListener != null) {
                    onAddPicsListener.onClick(v);
                }
            }

        }

    }

    private OnClickListener onAddPicsListener;


    public void setOnAddPicsListener(OnClickListener onItemClickListener) {
        this.onAddPicsListener = onItemClickListener;
    }

    /**
     * Read by getCount and loadImages; a new limit shows only after setData runs again.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
