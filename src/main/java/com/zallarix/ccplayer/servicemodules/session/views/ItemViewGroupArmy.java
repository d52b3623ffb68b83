/*
 * List row for an army-type group. It inflates its own layout into itself and shows title, count
 * and sub text. It marks the master with an extra label. The title's maximum width is the shorter
 * screen side minus 90 dp, minus the count text and, when shown, the label. The avatar is loaded
 * from a size-specific URL.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.search.views.ItemViewSearchBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

public class ItemViewGroupArmy extends ItemViewSearchBase {


    private View masterTextView;

    public ItemViewGroupArmy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout to the row itself.
        return inflater.inflate(R.layout.item_group_army_view_item, this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        masterTextView = view.findViewById(R.id.master_tv);
        // Fixed row height from item_view_height; AbsListView params because the row lives in a
        // list.
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.item_view_height)));
        view.setBackgroundResource(R.drawable.community_item_press_bg);
    }

    @Override
    public void bind(ISearchItemModel itemModel, int type) {

        titleText.setText(itemModel.getTitleText());
        countText.setText(itemModel.getCountText());
        subText.setText(itemModel.getSubText());
        int masterTextViewWidth = 0;

        // Only the exact string "1" shows the label; null or any other value hides it and adds no
        // width.
        if("1".equals(itemModel.getSortObject1())){
            masterTextView.setVisibility(View.VISIBLE);
            // Label width is the measured army_master text plus 10 dp of spacing.
            masterTextViewWidth = (int) (((TextView)masterTextView).getPaint().measureText(AppInfoUtil.getString2(R.string.army_master))) + ScreenUtil.dipToPx(10.0f);
        }else {
            masterTextView.setVisibility(View.GONE);
        }

        int countTextViewWidth = (int) (countText.getPaint().measureText(countText.getText().toString()));

        // A 1080 px side, 270 px for 90 dp, 60 px of count text and a 120 px label leave 630 px
        // for the title.
        int maxWidth = ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(90.0f) - countTextViewWidth - masterTextViewWidth;

        titleText.setMaxWidth(maxWidth );


        int size = (int)getContext().getResources().getDimension(R.dimen.header_image_size);
        PicUrl url = itemModel.getImageUrl();
        // Requests the URL sized for 36 dp, shows it square at header_image_size and falls back to
        // the default avatar.
        ImageUrlBuilder.displayImage(avatarView
                , url
                , url.getUrlBySize(ScreenUtil.dipToPx(36.0f), ImageUrlBuilder.PicType.GONGLIE)
                , R.drawable.icon_default_avatar_110
                , size
                , size);

    }
}
