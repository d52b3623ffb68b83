package com.zallarix.widget;

import android.content.Context;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.tint.TintImageView;
import com.jiajiu.yxdm.R;

/**
 * The app's title bar: a left view (back image and/or text), a title in the middle and a right
 * view (a text button, one to three images), with a line at the bottom. Which parts show is
 * chosen by {@link TitleBarViewType}; clicks go to the listeners set on each part.
 */
public class TitleBar extends RelativeLayout {

    public enum TitleBarViewType {
        LEFT_EMPTY, LEFT_ONE_IMAGE, LEFT_ONE_TEXT, LEFT_IMAGE_TEXT,
        RIGHT_EMPTY, RIGHT_ONE_IMAGE, RIGHT_ONE_NORMAL_TEXT, RIGHT_TEXT_IMAGE, RIGHT_TWO_PICS, RIGHT_THREE_PICS;

        boolean isLeft() {
            return name().startsWith("LEFT");
        }
    }

    /** True from Lollipop on; subclasses lay out the left view by hand otherwise. */
    protected boolean isLollipopSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    protected View titleView;
    protected TextView titleTv;
    protected LinearLayout leftView;
    protected ImageView leftIv;
    protected TextView leftTv;
    protected LinearLayout rightView;
    protected TextView rightTv;
    protected TintImageView rightIv1;
    protected TintImageView rightIv2;
    protected View rightImageView1;
    protected View rightImageView2;
    protected TextView redNumTv;
    protected View bottomLine;
    private int backgroundColor;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupLeftViews(TitleBarViewType.LEFT_ONE_IMAGE);
        setupRightViews(TitleBarViewType.RIGHT_EMPTY);
    }

    private void initViews() {
        Context context = getContext();
        leftView = new LinearLayout(context);
        leftView.setId(R.id.id_titleBar_left_view);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftIv = new ImageView(context);
        leftIv.setImageResource(R.drawable.top_icon_back);
        leftIv.setScaleType(ImageView.ScaleType.CENTER);
        leftView.addView(leftIv, new LinearLayout.LayoutParams(ScreenUtil.dipToPx(40), LayoutParams.MATCH_PARENT));
        leftTv = new TextView(context);
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        leftView.addView(leftTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightView = new LinearLayout(context);
        rightView.setId(R.id.id_titleBar_right_view);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightTv = new TextView(context);
        rightTv.setId(R.id.id_titleBar_right_tv);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        rightTv.setPadding(ScreenUtil.dipToPx(10), 0, ScreenUtil.dipToPx(10), 0);
        rightTv.setGravity(Gravity.CENTER);
        // The text button sits in its own RelativeLayout: screens set its RelativeLayout params.
        RelativeLayout rightTvBox = new RelativeLayout(context);
        rightTvBox.addView(rightTv, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightView.addView(rightTvBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Image 2 sits left of image 1; image 1 holds the unread count for the three-picture type.
        // The image itself is made only when a type with a second image is set (setupRightViews).
        FrameLayout iv2 = new FrameLayout(context);
        iv2.setId(R.id.id_titleBar_right_iv2);
        rightImageView2 = iv2;
        rightView.addView(iv2, new LinearLayout.LayoutParams(ScreenUtil.dipToPx(40), LayoutParams.MATCH_PARENT));
        rightIv1 = new TintImageView(context);
        rightIv1.setId(R.id.id_titleBar_right_tv1_iv);
        rightIv1.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout iv1 = new FrameLayout(context);
        iv1.setId(R.id.id_titleBar_right_iv1);
        iv1.addView(rightIv1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        redNumTv = new TextView(context);
        redNumTv.setId(R.id.id_titleBar_right_iv3);
        redNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        redNumTv.setTextColor(0xffffffff);
        redNumTv.setBackgroundColor(0xffff3b30);
        redNumTv.setVisibility(GONE);
        iv1.addView(redNumTv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        rightImageView1 = iv1;
        rightView.addView(iv1, new LinearLayout.LayoutParams(ScreenUtil.dipToPx(40), LayoutParams.MATCH_PARENT));

        bottomLine = new View(context);
        bottomLine.setId(R.id.id_titleBar_bottom_line);
        bottomLine.setBackgroundColor(0xffe5e5e5);

        initTitleView();
        initLayout();
    }

    /** Creates {@link #titleView} and {@link #titleTv}; subclasses give their own title view. */
    protected void initTitleView() {
        if (titleView == null) {
            titleTv = new TextView(getContext());
            titleTv.setId(R.id.id_titleBar_title_view);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setSingleLine(true);
            titleTv.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
            titleView = titleTv;
        }
    }

    /** Adds the parts to the bar: left and right at the sides, the title between them. */
    protected void initLayout() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, lp);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(titleView, lp);
        centerTitle();
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lp);
    }

    /** Centres the title over the whole bar. */
    protected void centerTitle() {
        LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
        lp.addRule(RIGHT_OF, 0);
        lp.addRule(LEFT_OF, 0);
        lp.addRule(CENTER_IN_PARENT);
        int side = ScreenUtil.dipToPx(80);
        lp.leftMargin = side;
        lp.rightMargin = side;
        titleView.setLayoutParams(lp);
    }

    /** Gives the left image its standard tap area. */
    protected void layoutLeftView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
        lp.width = ScreenUtil.dipToPx(40);
        leftIv.setLayoutParams(lp);
    }

    public void setViewTypes(TitleBarViewType left, TitleBarViewType right) {
        setupLeftViews(left);
        setupRightViews(right);
    }

    public void setTitleBarViewType(TitleBarViewType left, TitleBarViewType right) {
        setViewTypes(left, right);
    }

    /** Sets one side from a type of either side. */
    public void setViewType(TitleBarViewType type) {
        if (type.isLeft()) {
            setupLeftViews(type);
        } else {
            setupRightViews(type);
        }
    }

    public void setLeftViewType(TitleBarViewType type) {
        setViewType(type);
    }

    protected void setupLeftViews(TitleBarViewType type) {
        leftView.setVisibility(type == TitleBarViewType.LEFT_EMPTY ? GONE : VISIBLE);
        leftIv.setVisibility(type == TitleBarViewType.LEFT_ONE_IMAGE || type == TitleBarViewType.LEFT_IMAGE_TEXT ? VISIBLE : GONE);
        leftTv.setVisibility(type == TitleBarViewType.LEFT_ONE_TEXT || type == TitleBarViewType.LEFT_IMAGE_TEXT ? VISIBLE : GONE);
        layoutLeftView();
    }

    protected void setupRightViews(TitleBarViewType type) {
        rightView.setVisibility(type == TitleBarViewType.RIGHT_EMPTY ? GONE : VISIBLE);
        rightTv.setVisibility(type == TitleBarViewType.RIGHT_ONE_NORMAL_TEXT || type == TitleBarViewType.RIGHT_TEXT_IMAGE ? VISIBLE : GONE);
        rightImageView1.setVisibility(type == TitleBarViewType.RIGHT_ONE_IMAGE || type == TitleBarViewType.RIGHT_TEXT_IMAGE
                || type == TitleBarViewType.RIGHT_TWO_PICS || type == TitleBarViewType.RIGHT_THREE_PICS ? VISIBLE : GONE);
        rightImageView2.setVisibility(type == TitleBarViewType.RIGHT_TWO_PICS || type == TitleBarViewType.RIGHT_THREE_PICS ? VISIBLE : GONE);
        if (rightIv2 == null && rightImageView2.getVisibility() == VISIBLE) {
            rightIv2 = new TintImageView(getContext());
            rightIv2.setId(R.id.id_titleBar_right_image2);
            rightIv2.setScaleType(ImageView.ScaleType.CENTER);
            ((FrameLayout) rightImageView2).addView(rightIv2, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setTitle(int resId) {
        titleTv.setText(resId);
    }

    /** Shows the title at the left, next to the left view. */
    public void setTitleInLeft(String title) {
        LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
        lp.addRule(CENTER_IN_PARENT, 0);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(RIGHT_OF, R.id.id_titleBar_left_view);
        lp.leftMargin = 0;
        titleView.setLayoutParams(lp);
        titleTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleTv.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleTv.setTextColor(color);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public View getTitleView() {
        return titleView;
    }

    public View getLeftView() {
        return leftView;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public View getRightView() {
        return rightView;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public TextView getRightTextBnt() {
        return rightTv;
    }

    public ImageView getRightImage() {
        return rightIv1;
    }

    public void setLeftImage(int resId) {
        leftIv.setImageResource(resId);
    }

    public void setLeftImageVisible(int visibility) {
        leftIv.setVisibility(visibility);
    }

    public void hideLeftImage() {
        leftIv.setVisibility(GONE);
    }

    public void showLeftButton() {
        leftView.setVisibility(VISIBLE);
    }

    public void setLeftBtnTxt(String text) {
        leftTv.setVisibility(VISIBLE);
        leftTv.setText(text);
    }

    public void setRightImage(int resId) {
        rightIv1.setImageResource(resId);
    }

    public void setRightImageShow(int visibility) {
        rightImageView1.setVisibility(visibility);
    }

    public void setRightImageVisiable(int visibility) {
        setRightImageShow(visibility);
    }

    public void showRightImage() {
        rightView.setVisibility(VISIBLE);
        rightImageView1.setVisibility(VISIBLE);
    }

    public void setRightBtnTxt(String text) {
        rightTv.setText(text);
    }

    public void setRightBtnTextShow(int visibility) {
        rightTv.setVisibility(visibility);
    }

    public void hideRightText() {
        rightTv.setVisibility(GONE);
    }

    public void showRightButton() {
        rightView.setVisibility(VISIBLE);
        rightTv.setVisibility(VISIBLE);
    }

    public void setRightBtnTextColor(int color) {
        rightTv.setTextColor(color);
    }

    public void setRightBtnTextColor(ColorStateList colors) {
        rightTv.setTextColor(colors);
    }

    public void setRightTextEnabled(boolean enabled) {
        rightTv.setEnabled(enabled);
    }

    public void setRightBtnEnabled(boolean enabled) {
        rightTv.setEnabled(enabled);
    }

    public void setRightButtonEnabled(boolean enabled) {
        rightTv.setEnabled(enabled);
        rightImageView1.setEnabled(enabled);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    public void showBottomLine() {
        bottomLine.setVisibility(VISIBLE);
    }

    /** Over a picture the bar has no background of its own: the title and buttons turn white. */
    public void applyTransparentStyle() {
        hideBottomLine();
        titleTv.setTextColor(Color.WHITE);
        leftTv.setTextColor(Color.WHITE);
        rightTv.setTextColor(Color.WHITE);
    }

    /** Shows the unread count on the first right image; 0 or less hides it. */
    public void setUnreadPostBarMsgCount(int count) {
        redNumTv.setVisibility(count > 0 ? VISIBLE : GONE);
        redNumTv.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightTextButtonClickListener(OnClickListener listener) {
        rightTv.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightImageView1.setOnClickListener(listener);
    }

    public void setRightImageView1OnClickListener(OnClickListener listener) {
        rightImageView1.setOnClickListener(listener);
    }

    public void setRightImageView2OnClickListener(OnClickListener listener) {
        rightImageView2.setOnClickListener(listener);
    }

    public void setTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /** Null until a right type with a second image (two or three pictures) is set. */
    public ImageView getRightImage2() {
        return rightIv2;
    }

    public View getRightBtn() {
        return rightView;
    }

    public void setRightImageView2Resource(int resId) {
        rightIv2.setImageResource(resId);
    }

    public void setRightImageView2Visibility(int visibility) {
        rightImageView2.setVisibility(visibility);
    }

    /** The red dot on the first right image. */
    public void setRightImageView3Visible(int visibility) {
        redNumTv.setText("");
        redNumTv.setVisibility(visibility);
    }

    public void setRedNum1Text(int count) {
        setUnreadPostBarMsgCount(count);
    }

    public void setRedNum1RightMargin(int margin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) redNumTv.getLayoutParams();
        lp.rightMargin = margin;
        redNumTv.setLayoutParams(lp);
    }

    /** Puts the right view back at the right edge, centred vertically. */
    public void updateRightLayoutRules() {
        LayoutParams lp = (LayoutParams) rightView.getLayoutParams();
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        rightView.setLayoutParams(lp);
    }

    public void resetRightImage1Padding() {
        rightIv1.setPadding(0, 0, 0, 0);
    }

    /** Back to the configured title colour with the bottom line shown. */
    public void resetStyle() {
        titleTv.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
        bottomLine.setAlpha(1);
        bottomLine.setVisibility(VISIBLE);
    }

    public void hideRightImage() {
        rightImageView1.setVisibility(GONE);
    }

    public void setRightViewVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void hideLeftButton() {
        leftView.setVisibility(GONE);
    }

    public void setLeftTextViewVisible(int visibility) {
        leftTv.setVisibility(visibility);
    }

    public void setLineAlpha(float alpha) {
        bottomLine.setAlpha(alpha);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColorInt() {
        return backgroundColor;
    }
}
