/*
 * Variant on the same layout that hides the avatar and subtitle, sets the title to 12sp and
 * centres the title-and-sex row vertically, so only the name and sex icon remain. setTitleMargins
 * takes dp values and converts them to pixels.
 */
package com.zallarix.ccplayer.servicemodules.customuserinfoviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class OnlyTitleAndSexUserInfoView extends BaseCustomUserInfoView {

    public OnlyTitleAndSexUserInfoView(Context context) {
        super(context);
    }

    public OnlyTitleAndSexUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_user_info_view;
    }

    @Override
    protected void initSubViews(Context context) {
        headView.setVisibility(GONE);
        // Overrides any title size read from XML, since initSubViews runs after the attributes are
        // applied.
        setUserTitleSize(12);
        findViewById(R.id.userSubTitleTv).setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleSexLayout.getLayoutParams();
        // Changes the params object in place while still in the constructor, before the first
        // layout pass reads it.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * 设置标题字体大小
     */
    public void setUserTitleSize(int size) {
        if(titleView != null) {
            // size is in sp; converting it to pixels matches the COMPLEX_UNIT_PX unit, so 12
            // becomes ScreenUtil.spToPx(12) pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.spToPx(size));
        }
    }

    public void setTitleMargins(int left, int top, int right, int bottom) {
        if (titleSexLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleSexLayout.getLayoutParams();
            // Each value is in dp, so 8 becomes ScreenUtil.dipToPx(8) pixels; the params object is
            // changed in place.
            layoutParams.setMargins(ScreenUtil.dipToPx(left),
                    ScreenUtil.dipToPx(top),
                    ScreenUtil.dipToPx(right),
                    ScreenUtil.dipToPx(bottom));
        }
    }

}
