/*
 * Supplies one tab view per category for the holder's tab strip. Each view is inflated once and
 * reused afterwards. Binding marks whether the view is the selected tab, shows or removes a round
 * cover image depending on whether the category has a cover, and sets the topic name as the label.
 * Selection is read from the holder's tab strip at bind time, so a new selection shows only after
 * the views are bound again or after VideoHeaderHolder.selectTab toggles the marks directly.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.SecondLayerVideoCategory;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.CircleImageView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

class CategoryTabAdapter extends com.shizhefei.view.indicator.Indicator.IndicatorAdapter {

    final VideoHeaderHolder owner;
    /**
     * Raw list whose elements are cast to SecondLayerVideoCategory in getView. Its size drives
     * getCount.
     */
    final ArrayList categories;

    CategoryTabAdapter(VideoHeaderHolder owner, ArrayList categories) {
        this.owner = owner;
        this.categories = categories;
    }

    public int getCount() {
        return categories.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(AppContext.getInstance())
                    .inflate(R.layout.item_tab_second_video, parent, false);
        }
        CircleImageView imageView = view.findViewById(R.id.imageView);
        View selectedImageView = view.findViewById(R.id.selectedImageView);
        TextView textView = view.findViewById(R.id.tabBarTextView);
        View imageViewRl = view.findViewById(R.id.imageViewRl);
        // A current item of -1 means nothing is selected yet, so the first tab carries the
        // selection mark by default.
        if (owner.tabStrip.getCurrentItem() == position
                || (position == 0 && owner.tabStrip.getCurrentItem() == -1)) {
            selectedImageView.setVisibility(View.VISIBLE);
        } else {
            selectedImageView.setVisibility(View.GONE);
        }
        SecondLayerVideoCategory category = (SecondLayerVideoCategory) categories.get(position);
        // The label's layout params are changed in place. Views are reused, so both branches below
        // set the height, and a recycled view never keeps the previous category's height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Without a cover, the image block is removed and the label fills the full height. With a
        // cover, the label wraps its content and a 24dp header-sized image is loaded, with the
        // default avatar drawable passed along.
        if (TextUtils.isEmpty(category.getFrontCover())) {
            imageViewRl.setVisibility(View.GONE);
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            imageViewRl.setVisibility(View.VISIBLE);
            PicUrl newPicUrl = PicUrl.newPicUrl(category.getFrontCover());
            ImageUrlBuilder.displayImage(imageView, newPicUrl,
                    newPicUrl.getUrlBySize(ScreenUtil.dipToPx(24.0F),
                            ImageUrlBuilder.PicType.HEADER), R.drawable.icon_default_avatar_110,
                    ScreenUtil.dipToPx(24.0F),
                    ScreenUtil.dipToPx(24.0F));
        }
        textView.setText(category.getTopicName());
        return view;
    }
}
