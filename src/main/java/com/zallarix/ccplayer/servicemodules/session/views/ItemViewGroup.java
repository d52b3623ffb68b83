/*
 * Group search row that reuses ItemViewSearchGroup's binding. It then aligns the title vertically
 * depending on whether the model has sub text, and caps the title width to leave room for the
 * count text.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.search.views.ItemViewSearchGroup;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

public class ItemViewGroup extends ItemViewSearchGroup {

    public ItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(ISearchItemModel itemModel, int type) {
        // A custom avatar view, when set, takes priority over the default one.
        bind(itemModel, customAvatarView == null ? avatarView : customAvatarView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        if (TextUtils.isEmpty(itemModel.getSubText())) {
            // Rows are recycled, so each branch also clears the rule the other one sets; passing 0
            // removes a rule.
            params.addRule(RelativeLayout.ALIGN_TOP, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, avatarView.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
        countText.setText(itemModel.getCountText());
        int countTextViewWidth = (int) (countText.getPaint().measureText(countText.getText().toString()));
        // Shorter screen side minus 90 dp minus the count text width; a 1080 px side, 270 px for
        // 90 dp at density 3 and 60 px of count text leave 750 px.
        int maxWidth = ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(90.0f) - countTextViewWidth;
        titleText.setMaxWidth(maxWidth);
        titleText.setText(itemModel.getTitleText());
        // Sub text is always emptied, even when the model has some; here it only drives the
        // alignment above.
        subText.setText("");
    }

}
