/*
 * Arranges a list of ModuleConfig entries into up to three horizontal rows of image tiles, where
 * entries with image type 1 get a wide tile and all others a narrow one. setData clears the rows
 * and walks the list, grouping entries until a group fills a row. It then inflates a tile for each
 * entry through createBigItem or createSmallItem, which size the tile from the screen and the
 * margins and hand it to bindItem. bindItem loads the images, tints the background and attaches an
 * ItemClickListener that forwards the tapped config to the delegate. The delegate is read at click
 * time, so setDelegate may be called before or after setData.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.ModuleConfig;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.List;

public class DynamicImageLayout extends LinearLayout{


    /**
     * Gap in pixels between rows and between tiles in a row; it is also subtracted when tile
     * widths are worked out.
     */
    private static final int margin = ScreenUtil.dipToPx(5.0f);
    /**
     * Tile height in pixels, given to each ScaleImageView as its target height.
     */
    private static final int rowHeight = ScreenUtil.dipToPx(48.f);
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private LinearLayout thirdRow;

    public DynamicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Builds the three 48dp rows once; they stay GONE until setData places a group in them.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        firstRow = new LinearLayout(getContext());
        secondRow = new LinearLayout(getContext());
        thirdRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ScreenUtil.dipToPx(48.0f));
        firstRow.setLayoutParams(params);
        secondRow.setLayoutParams(params);
        thirdRow.setLayoutParams(params);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);
        thirdRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(firstRow);
        addView(secondRow);
        addView(thirdRow);
        LinearLayout.LayoutParams params1 = (LayoutParams) secondRow.getLayoutParams();
        params1.topMargin = margin;
        secondRow.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LayoutParams) thirdRow.getLayoutParams();
        params2.topMargin = margin;
        thirdRow.setLayoutParams(params2);

        firstRow.setVisibility(GONE);
        secondRow.setVisibility(GONE);
        thirdRow.setVisibility(GONE);
    }
    /**
     * Counts the rows that the last setData call filled, so the result is between 0 and 3, and 0
     * after an empty list.
     */
    public int getVisibleCount() {
        int count = 0;
        if (firstRow.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (secondRow.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (thirdRow.getVisibility() == View.VISIBLE) {
            count++;
        }
        return count;
    }
    /**
     * Rebuilds all rows from scratch on each call; a null list returns early and leaves the
     * current rows as they are, while an empty list hides every row.
     */
    public void setData(List<ModuleConfig> configs){
        if(configs == null){
            return;
        }
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();

        firstRow.setVisibility(GONE);
        secondRow.setVisibility(GONE);
        thirdRow.setVisibility(GONE);
        int bigCount = 0;
        int normalCount = 0;
        int size = 0;
        int index = 0;
        View view;
        for(int i = 0; i < configs.size(); i++){
            if(configs.get(i).getImgType() == 1){
                bigCount += 1;
                size += 2;
            }else{
                normalCount += 1;
                size += 1;
            }
            // nextType stays 0 for the last entry, so the look-ahead case for a following wide
            // tile cannot close a row there.
            int nextType = 0;
            if(i < configs.size() - 1){
                nextType = configs.get(i+1).getImgType();
            }
            LinearLayout parent = null;
            // A wide entry adds 2 to size and a narrow one adds 1; the group closes at two wide
            // tiles, at width 3 with at most one wide tile, at the end of the list, or when two
            // narrow tiles are followed by a wide one. Example with types [0, 0, 1, 0]: after
            // index 1 size is 2 and the next type is 1, so [0, 0] becomes a row; index 2 makes
            // size 2, index 3 makes size 3 with one wide tile, so [1, 0] becomes the next row.
            if((size == 4 && bigCount == 2)
                    ||(size == 3 && bigCount <= 1)
                    ||(size == 2 && (i+1) == configs.size())
                    ||(size == 2 && nextType == 1 && normalCount == 2)
                    ||(size == 1 && (i+1) == configs.size()) ){
                // The group goes to the first row that has no tiles yet, otherwise to the third
                // row.
                if(firstRow.getChildCount() == 0){
                    parent = firstRow;
                }else if(secondRow.getChildCount() == 0){
                    parent = secondRow;
                }else{
                    parent = thirdRow;
                }
                parent.setVisibility(View.VISIBLE);
                // Entries from index through i make up this row, in list order.
                for(int j = index; j <= i; j++){
                    ModuleConfig config = configs.get(j);
                    if(config.getImgType() == 1){
                        view = createBigItem(config);
                    }else{
                        view = createSmallItem(config);
                    }
                    parent.addView(view);
                    // Each tile after the first in a row gets a left margin, so gaps fall only
                    // between tiles.
                    if(j - index > 0){
                        LayoutParams params3 = (LayoutParams) view.getLayoutParams();
                        params3.leftMargin = margin;
                        view.setLayoutParams(params3);
                    }
                }
                // The next group starts after i with all counters reset.
                index = i + 1;
                bigCount = 0;
                normalCount = 0;
                size = 0;
            }
        }
    }

    /**
     * Fills an inflated tile: the main image is requested at iconWidth by rowHeight with rounded
     * corners and touch feedback, the icon at iconWidth by 30dp, and the title comes from the
     * config.
     */
    private void bindItem(View convertView,int iconWidth,final ModuleConfig config){

        ScaleImageView image = (ScaleImageView) convertView.findViewById(R.id.image_iv);
        image.setCornerRadius(ScreenUtil.dipToPxFloat(6.0f));
        image.setTargetSize(iconWidth, rowHeight);
        image.setTouchFeedbackEnabled(true);

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon_iv);
        TextView title = (TextView) convertView.findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(config.getImg())) {
            PicUrl picUrl = new PicUrl(config.getImg());
            ImageUrlBuilder.displayImage(image, picUrl, picUrl.getUrl(),
                    R.drawable.lose_img, iconWidth, ScreenUtil.dipToPx(48.f));
        }
        // The colour is parsed as "#" followed by the config value. A value Color.parseColor
        // rejects, or a background that is not a GradientDrawable, throws. The error is only
        // logged when debug logging is on, and the background stays as inflated.
        if (!TextUtils.isEmpty(config.getBgColor())) {
            try {
                GradientDrawable gradientDrawable = ((GradientDrawable) image.getBackground());
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(Color.parseColor("#" + config.getBgColor()));
                }
            } catch (Throwable e) {
                if (AppLogger.isDebugEnabled()) AppLogger.debugWithStack(DynamicImageLayout.class.getSimpleName(), e);
            }
        }
        if (!TextUtils.isEmpty(config.getIcon())) {
            PicUrl picUrl1 = new PicUrl(config.getIcon());
            ImageUrlBuilder.displayImage(icon, picUrl1, picUrl1.getUrl(),
                    R.drawable.trans, iconWidth, ScreenUtil.dipToPx(30.0f));
        }
        title.setText(config.getTitle());
        image.setOnClickListener(new ItemClickListener(config));
    }

    /**
     * Three narrow tiles share the screen's smaller side minus this view's left margin on both
     * sides and two gaps. For example, with 1080 px, a left margin of 30 and a margin of 15: (1080
     * - 60 - 30) / 3 = 330. This view's layout params must be RelativeLayout.LayoutParams, so it
     * has to sit in a RelativeLayout before setData runs.
     */
    public View createSmallItem(ModuleConfig config){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        int iconWidth =  (ScreenUtil.getMinScreenSize() - params.leftMargin*2 - margin*2)/3;
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.small_image_ly,null);
        bindItem(convertView,iconWidth,config);
        return convertView;
    }

    /**
     * Two wide tiles share the same width minus one gap; with the numbers above, (1080 - 60 - 15)
     * / 2 = 502.
     */
    public View createBigItem(ModuleConfig config){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        int iconWidth =  (ScreenUtil.getMinScreenSize() - params.leftMargin*2 - margin)/2;
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.big_image_ly,null);
        bindItem(convertView,iconWidth,config);
        return convertView;
    }

    /**
     * Holds the config of one tile, so a click reports exactly that entry.
     */
    private class ItemClickListener implements OnClickListener{
        private ModuleConfig config;
        private ItemClickListener(ModuleConfig config){
            this.config = config;
        }
        @Override
        public void onClick(View view) {
            if(delegate != null){
                delegate.onItemClick(config);
            }
        }
    }
    ItemDelegate delegate ;
    public void setDelegate(ItemDelegate delegate){
        this.delegate = delegate;
    }
    public interface ItemDelegate{
        void onItemClick(ModuleConfig config);
    }

}
