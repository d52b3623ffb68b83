/*
 * Variant on the same layout that hides the subtitle and centres the title-and-sex row vertically.
 * Unlike the title-and-sex variant, it keeps the avatar and any title size set from XML.
 */
package com.zallarix.ccplayer.servicemodules.customuserinfoviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jiajiu.yxdm.R;

public class OnlyTitleUserInfoView extends BaseCustomUserInfoView {

    public OnlyTitleUserInfoView(Context context) {
        super(context);
    }

    public OnlyTitleUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_user_info_view;
    }

    @Override
    protected void initSubViews(Context context) {
        findViewById(R.id.userSubTitleTv).setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleSexLayout.getLayoutParams();
        // Changes the params object in place during construction, so the rule applies from the
        // first layout pass.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
    }
}
