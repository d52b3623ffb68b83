/*
 * Load-more footer that draws a circular Material spinner in one of two layouts chosen by the
 * inherited style value. Style 1 wraps the circle in a centered horizontal LinearLayout, while
 * style 2 puts it directly in the center of footerViewRl. In both, init calls super.init first and
 * then looks up footerViewRl in contentView, and createProgress supplies the circleView and
 * progressDrawable that later calls rely on. Several calls branch on style: style 1 is driven
 * through setChildVisibility and dismissLoading, style 2 through setState, showProgress and
 * hideIndicator. The tips, divider and padding setters act on the shared content in either style.
 */
package com.zallarix.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.CircleImageView;

public class FooterView extends XFooterView {

    /**
     * Full opacity for progressDrawable, restored each time the entrance animation starts.
     */
    private static final int maxAlpha = 255;

    protected CircleImageView circleView;

    protected Animation.AnimationListener animationListener;

    /**
     * 进度条
     */
    protected com.orangegangsters.github.swiperefreshlayout.library.MaterialProgressDrawable progressDrawable;

    /**
     * 加载布局
     */
    private LinearLayout progressContainer;

    /**
     * Written only in style 2, by setState and setRefreshing; in style 1, setRefreshing hands the
     * value to the parent instead.
     */
    boolean refreshing=false;
    /**
     * 是否隐藏圆圈和"正在加载",只显示刷新
     */
    private boolean bottomHidden;
    /**
     * Null until the first setDividerLineVisibility call creates it.
     */
    private View dividerLine;



    /**
     * The one-argument and attribute-only constructors pass style 2; each assigns
     * animationListener only after the parent constructor returns.
     */
    public FooterView(Context context) {
        super(context,2);
        animationListener = new FooterAnimationListener(this);
    }

    public FooterView(Context context, int type) {
        super(context,type);
        animationListener = new FooterAnimationListener(this);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs,2);
        animationListener = new FooterAnimationListener(this);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animationListener = new FooterAnimationListener(this);
    }

    @Override
    protected void init(Context context) {

        super.init(context);

        // Both branches create the circle through createProgress and start its scale-in animation.
        if (style == 1) {
            setupLinearLayout();
        } else {
            addProgressView();
        }

    }

    @Override
    public void setChildVisibility(int childIndex, int visibility) {
        // Only style 1 reacts. Index 0 is the spinner circle, index 1 is the load-more row, and
        // any other index sets both at once.
        if (style == 1) {
            switch (childIndex) {
                case 0:
                    if (visibility == View.GONE) {
                        // Collapsing the width to 0 frees the circle's space; startProgress(true)
                        // restores it to circleSize when the circle is shown again.
                        circleView.getLayoutParams().width = 0;
                        hideIndicator();
                    } else {
                        startProgress(true);
                    }

                    circleView.setVisibility(visibility);
                    break;
                case 1:
                    if (visibility == View.GONE) {
                        super.hideIndicator();
                    } else if(bottomHidden){
                        startProgress(true);
                    }else {
                        hideProgress();
                        reset();
                        super.showProgress();
                    }
                    setLoadMoreLlVisibility(visibility == View.VISIBLE);
                    break;
                default:
                    circleView.setVisibility(visibility);
                    setLoadMoreLlVisibility(visibility == View.VISIBLE);
                    break;
            }
        }

    }

    @Override
    public void hideIndicator() {
        // Style 2 only; in style 1, dismissLoading performs these same two steps.
        if (style == 2) {
            super.hideIndicator();
            hideProgress();
        }
    }

    @Override
    public void dismissLoading() {
        if (style == 1) {
            super.hideIndicator();
            hideProgress();
        }

    }


    @Override
    public void setBackgroundColor(int resId) {
        // Only style 1 has progressContainer, since only setupLinearLayout creates it.
        if (progressContainer != null) {
            progressContainer.setBackgroundResource(resId);
        }
        // The argument is used as a resource id, not a color int, for both the container and
        // footerViewRl.
        RelativeLayout footerViewRl = (RelativeLayout) contentView.findViewById(R.id.footerViewRl);
        footerViewRl.setBackgroundResource(resId);

    }

    @Override
    public void setState(int state) {
        // Repeating the current state returns early, so a running spinner is not restarted.
        if (state == this.state) {
            return;
        }

        // Style 1 ignores the call and never updates this.state here.
        if (style == 2) {

            setLoadMoreLlVisibility(false);

            hintView.setVisibility(View.GONE);

            // States 1 and 2 show and spin the circle; any other state stops the drawable without
            // hiding the circle.
            if (state == 1 || state == 2) {
                refreshing = true;
                circleView.setVisibility(View.VISIBLE);
                progressDrawable.start();
            } else {
                refreshing = false;
                progressDrawable.stop();
            }

            this.state = state;
        }

    }

    @Override
    public void setCircleImageViewBgColor(int color) {
        circleView.setBackgroundColor(color);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (style == 1) {
            super.setRefreshing(refreshing);
        } else {
            this.refreshing = refreshing;

        }

    }

    @Override
    public void showProgress() {
        // Passing false keeps the circle's current width, unlike the style 1 path through
        // setChildVisibility.
        if (style == 2) {
            startProgress(false);
        }

    }

    public void resetFooter() {
        reset();
        this.contentView.setVisibility(View.VISIBLE);
        hideProgress();
    }

    private void setupLinearLayout() {
        this.progressContainer = new LinearLayout(getContext());
        this.progressContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.progressContainer.setBackgroundResource(R.color.bg_color);
        this.progressContainer.setGravity(Gravity.CENTER);
        createProgress();
        // The circle is a circleSize square centered in a container that fills footerViewRl.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(circleSize, circleSize);
        this.progressContainer.addView(this.circleView, lp);

        RelativeLayout footerViewRl = (RelativeLayout) contentView.findViewById(R.id.footerViewRl);
        RelativeLayout.LayoutParams footerFl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        footerFl.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerViewRl.addView(this.progressContainer,footerFl);

        animateProgress(animationListener);

    }

    protected void addProgressView() {
        createProgress();
        RelativeLayout footerViewRl = (RelativeLayout) contentView.findViewById(R.id.footerViewRl);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(circleSize, circleSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerViewRl.addView(this.circleView, lp);
        animateProgress(animationListener);

    }

    protected void createProgress() {
        // The circle starts GONE; animateProgress makes it visible once it is placed in the
        // layout.
        this.circleView = new com.orangegangsters.github.swiperefreshlayout.library.CircleImageView(getContext(),
                ContextCompat.getColor(getContext(),R.color.bg_color), 40.0f);
        progressDrawable = new com.orangegangsters.github.swiperefreshlayout.library.MaterialProgressDrawable(getContext(),this);
        progressDrawable.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));
        // The same color is passed four times, so the spinner keeps one color across its sweeps.
        progressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.loading_arrow),ContextCompat.getColor(getContext(),R.color.loading_arrow),ContextCompat.getColor(getContext(),R.color.loading_arrow),ContextCompat.getColor(getContext(),R.color.loading_arrow));
        // 0 is the large size (a 56dp circle).
        progressDrawable.updateSizes(0);
        this.circleView.setImageDrawable(progressDrawable);
        this.circleView.setVisibility(View.GONE);

    }

    public void setWhiteStyle() {
        // Works on the drawable made by createProgress, so it needs init to have run. It also
        // drops the circle's background.
        progressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.pure_white),ContextCompat.getColor(getContext(),R.color.pure_white),ContextCompat.getColor(getContext(),R.color.pure_white),ContextCompat.getColor(getContext(),R.color.pure_white));
        circleView.setBackground(null);
    }

    protected void animateProgress(Animation.AnimationListener listener) {
        circleView.setVisibility(View.VISIBLE);
        progressDrawable.setAlpha(maxAlpha);
        Animation progressAnimation = new ProgressAnimation(this);
        progressAnimation.setDuration(400);
        // A null listener leaves any listener already set on the circle in place.
        if (listener != null) {
            this.circleView.setAnimationListener(listener);
        }
        // Clearing first cancels any animation still running, so the new 400 ms one starts from
        // its beginning.
        this.circleView.clearAnimation();
        this.circleView.startAnimation(progressAnimation);
    }

    final void setAnimationProgress(float progress) {
        // Both axes get the same factor: 0.5 draws the circle at half size, and 1 draws it at full
        // size.
        ViewCompat.setScaleX(circleView, progress);
        ViewCompat.setScaleY(circleView, progress);
    }

    public void hideProgress() {

        // Does nothing if the circle was never created.
        if (circleView != null) {
            circleView.setVisibility(View.GONE);
            progressDrawable.stop();
        }

    }

    public void setLoadMoreLlVisibility(boolean isShow) {
        loadMoreLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTipsTv(String text) {
        tipsTv.setText(text);
    }

    public void setTipsTv(SpannableString spannableString) {
        tipsTv.setText(spannableString);
        // 实现链接跳转
        if (null == tipsTv.getMovementMethod()) {
            tipsTv.setMovementMethod(new LinkMovementMethod());
            tipsTv.setClickable(true);
        }
    }

    /** Shows or hides a thin line above the footer's content. */
    public void setDividerLineVisibility(int visibility) {
        if (dividerLine == null) {
            dividerLine = new View(getContext());
            dividerLine.setBackgroundResource(R.color.divider_bg);
            // Inserted at index 0, before the other children, with a height of 1 pixel rather than
            // 1 dp; later calls only toggle visibility.
            contentView.addView(dividerLine, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        dividerLine.setVisibility(visibility);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public void showTips() {
        tipsTv.setVisibility(View.VISIBLE);
    }

    public void hideTips() {
        tipsTv.setVisibility(View.GONE);
    }

    public void setTextSize(int size) {
        tipsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        tipsTv.setTextColor(color);
    }

    public void resetDefault() {
        // Null makes the next method fall back to the more_splendid string.
        setDefaultSwitchFooterViewProperty(null);
    }

    public void setDefaultSwitchFooterViewProperty(String text) {

        setBackgroundResource(R.color.bg_color);
        // Null and empty text both use the string resource.
        if (TextUtils.isEmpty(text)) {
            setTipsTv(AppInfoUtil.getString2(R.string.more_splendid));
        } else {
            setTipsTv(text);
        }
        setTextSize(12);
        setTextColor(Color.GRAY);
        hideBottomChildren();
        setClickable(false);
    }

    @Override
    public void setHintText(String text) {
        super.setHintText(text);
    }

    public void setBottomChildViewVisibility(boolean isHide) {
        if (isHide) {
            hideBottomChildren();
        } else {
            showBottomChildren();
        }
    }

    public void showBottomChildren() {
        // The flag is set before setChildVisibility because case 1 reads it. With false, showing
        // index 1 stops the spinner and shows the parent's progress.
        bottomHidden = false;
        setChildVisibility(0, View.GONE);
        setChildVisibility(1, View.VISIBLE);
    }

    public void hideBottomChildren() {
        // Both children become GONE, and the circle width drops to 0. Because of this flag, a
        // later setChildVisibility(1, VISIBLE) only starts the spinner.
        bottomHidden = true;
        setChildVisibility(0, View.GONE);
        setChildVisibility(1, View.GONE);
    }

    private void startProgress(boolean isShowLoading) {

        // True restores the width that setChildVisibility(0, GONE) set to 0, and requestLayout
        // applies it.
        if (isShowLoading) {
            circleView.getLayoutParams().width = circleSize;
            circleView.requestLayout();
        }

        // The parent's progress is shown first, then the circle is made visible and its drawable
        // started.
        super.showProgress();
        if (circleView != null) {
            circleView.setVisibility(View.VISIBLE);
            progressDrawable.start();
        }
    }

}
