/*
 * A title bar variant. After setViewTypes it restyles the title, makes it wrap its content to the
 * right of the left view, and adds a small gray subtitle TextView to the right of the title. The
 * left view is laid out by the parent class only on API 21 to 23.
 */
package com.zallarix.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

public class CreateStoryTitleBar extends TitleBar {
    TextView subtitleView;
    /**
     * True for API levels 21 up to and including 23.
     */
    private boolean legacyLayout = Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public CreateStoryTitleBar(Context context) {
        super(context);
    }

    public CreateStoryTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewTypes(TitleBarViewType leftTypes, TitleBarViewType rightType) {
        // The parent must create its views first, because the methods below change the layout
        // params of the title and left views.
        super.setViewTypes(leftTypes, rightType);
        TextViewCompat.setTextAppearance(getTitleTv(), R.style.public_title_txt_style);
        initTabView();
        initLeftView();
    }

    @Override
    protected void layoutLeftView() {
        if (legacyLayout)
            super.layoutLeftView();
    }

    public void initTabView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.id_titleBar_left_view);
        // An anchor of 0 clears the LEFT_OF rule, so the title is no longer tied to the right
        // view.
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
    }

    private void initLeftView() {
        // The null check keeps repeated setViewTypes calls from adding a second subtitle.
        if (subtitleView == null) {
            subtitleView = new TextView(getContext());
            // Added before reading its layout params, so it receives the parent's default params,
            // which the cast treats as RelativeLayout params.
            addView(subtitleView);
            // The dp value is converted to pixels up front and passed as px, which gives a 10dp
            // text size.
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(10.0F));
            subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_99));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.id_titleBar_title_view);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.id_titleBar_right_view);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = ScreenUtil.dipToPx(5.0F);
        }
    }

    public void setSubtitle(String text) {
        // setViewTypes must have run first; before that subtitleView is null.
        subtitleView.setText(text);
    }

    @Override
    public void centerTitle() {
        super.centerTitle();
    }
}
