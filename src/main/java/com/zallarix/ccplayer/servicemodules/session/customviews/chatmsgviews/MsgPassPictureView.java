/*
 * Chat row that shows only a picture, centred horizontally below 20dp of top padding, with no
 * avatar, name, time, tips or send-state views. The constructors add the ImageView directly, and
 * almost every parent hook is overridden as a no-op, so refresh, layout and state updates do
 * nothing and only bind does real work. Tapping the picture opens the large image browser with
 * that one picture, and a long press on any view opens the inherited menu.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserLargeImagesActivity;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.trends.customviews.GridImageView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class MsgPassPictureView extends MsgHeaderItemView {
    private ImageView imageView;
    /**
     * A one-element list refilled on each tap and passed to the image browser.
     */
    private List<PicUrl> picUrls = new ArrayList<>(1);

    public MsgPassPictureView(Context context) {
        super(context);
        initImageView(context);
    }

    public MsgPassPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView(context);
    }

    @Override
    protected void initContainer() {

    }

    /**
     * Runs from both constructors, because refresh is a no-op here and so cannot create the view
     * later.
     */
    private void initImageView(Context context) {
        this.setPadding(0, ScreenUtil.dipToPx(20), 0, 0);
        imageView = new ImageView(context);
        imageView.setId(R.id.id_content_root);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

    @Override
    public void setGroupType(int type) {

    }

    /**
     * The parent binding is skipped entirely; only whisper and the picture size are set.
     */
    @Override
    public void bind(Whisper whisper, Whisper lastWhisper) {
        this.whisper = whisper;
        PicUrl picUrl = whisper.getPicUrl();
        int width = picUrl.getWidth();
        int height = picUrl.getHeight();
        // Wide or square pictures are capped at the screen's shorter side and tall ones at its
        // longer side, keeping the aspect ratio; smaller pictures keep their size. Example:
        // 2000x1000 with a 1080px short side becomes 1080x540; 1000x3000 with a 1920px long side
        // becomes 640x1920.
        if (width >= height) {
            if (width >= ScreenUtil.getMinScreenSize()) {
                int tempWidth = ScreenUtil.getMinScreenSize();
                height = (int) (height * (tempWidth / (width * 1.0f)));
                width = tempWidth;
            }
        } else {
            if (height >= ScreenUtil.getMaxScreenSize()) {
                int tempHeight = ScreenUtil.getMaxScreenSize();
                width = (int) (width / (height * 1.0f) * tempHeight);
                height = tempHeight;
            }
        }
        String imgUrl = picUrl.getUrlByScreenSize(true, true);
        RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The image loads at the computed size, with lose_img as the fallback drawable.
        ImageUrlBuilder.displayImage(imageView, picUrl, imgUrl, R.drawable.lose_img, width, height, false);
    }

    /**
     * Any view of this row opens the long-press menu, not only id_content, which this row never
     * creates.
     */
    @Override
    protected boolean canLongClick(View v) {
        return true;
    }

    /**
     * removeView calls on this row are ignored, including those from the parent classes.
     */
    @Override
    public void removeView(View view) {

    }

    @Override
    public void setPrevWhisper(Whisper newWhisper) {

    }

    @Override
    protected void updateViews(Whisper whisper, Whisper lastWhisper) {

    }

    @Override
    protected void updateNewMsgFlag(Whisper whisper) {

    }

    @Override
    public void refresh(Whisper whisper) {

    }

    @Override
    protected void addContentViews() {

    }

    @Override
    protected void addHeaderRules(RelativeLayout.LayoutParams headerLayoutParams) {

    }

    @Override
    protected void updateTimeView(Whisper lastWhisper, Whisper nextWhisper) {

    }

    @Override
    protected void layoutContent() {

    }

    @Override
    protected void updateTipsView(Whisper removedWhisper) {

    }

    @Override
    protected void afterBind() {

    }

    @Override
    protected void updateBackground() {

    }

    @Override
    public void updateSendState() {

    }

    @Override
    protected void addStateView(RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The browser gets the single-entry list, index 0, and the tapped view with its on-screen
        // width and height.
        if (id == R.id.id_content_root) {
            picUrls.clear();
            picUrls.add(whisper.getPicUrl());
            GridImageView.showLargeImage(getContext(), picUrls, v, 0, 1, 0, v
                    .getWidth(), v.getHeight(), ImageUrlBuilder.PicType.DYNAMIC,
                    BrowserLargeImagesActivity.class, 0, false);
        }
    }
}
