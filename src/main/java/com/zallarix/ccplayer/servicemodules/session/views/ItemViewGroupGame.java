/*
 * List row for a game group. It inflates item_child_search_session into itself, shows title and
 * count with the sub text hidden, and loads the avatar. With no sub text the title is centered
 * vertically; otherwise it aligns to the avatar top. The title's maximum width leaves room for the
 * count text.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.search.views.ItemViewSearchBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

public class ItemViewGroupGame extends ItemViewSearchBase {


    public ItemViewGroupGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.item_child_search_session, this);

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Fixed row height from item_view_height, with params suited to a list.
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.item_view_height)));
        view.setBackgroundResource(R.drawable.community_item_press_bg);
    }

    @Override
    public void bind(ISearchItemModel itemModel, int type) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // Sub text only decides alignment here and is never displayed.
        if (TextUtils.isEmpty(itemModel.getSubText())) {
            // Each branch clears the rule the other one sets, because recycled rows keep earlier
            // rules; passing 0 removes a rule.
            params.addRule(RelativeLayout.ALIGN_TOP, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, avatarView.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }

        titleText.setText(itemModel.getTitleText());
        countText.setText(itemModel.getCountText());
        subText.setVisibility(View.GONE);

        int countTextViewWidth = (int) (countText.getPaint().measureText(countText.getText().toString()));

        // Shorter screen side minus 90 dp minus the count width; at density 3, 1080 − 270 − 60 =
        // 750 px.
        int maxWidth = ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(90.0f) - countTextViewWidth;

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
