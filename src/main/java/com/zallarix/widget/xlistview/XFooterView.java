/*
 * Builds the footer in code: a vertical layout holding a centred row (a small progress bar beside
 * a hint text) and a tips text under it. setState and the helpers it calls switch the progress
 * bar's visibility and the hint text by state. The showHintText flag is applied again on every
 * state change, so a hidden hint stays hidden. Each constructor runs init, which ends in
 * resetViews, so a new footer starts in STATE_NORMAL with no indicator.
 */
package com.zallarix.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * Footer row of a {@link LoadMoreListView}: a "load more" row (progress indicator and hint) and a
 * tips line under it. States: 0 normal (pull up to load more), 1 and 2 loading.
 */
public class XFooterView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    /** Look of the footer; subclasses lay out their progress circle by it. */
    protected int style;
    /**
     * The -1 is overwritten by resetViews at the end of init, so getState returns 0 right after
     * construction.
     */
    protected int state = -1;
    protected int circleSize;
    protected LinearLayout contentView;
    protected LinearLayout loadMoreLl;
    protected ProgressBar progressBar;
    protected TextView hintView;
    protected TextView tipsTv;
    private boolean showHintText = true;

    public XFooterView(Context context) {
        this(context, 0);
    }

    public XFooterView(Context context, int style) {
        super(context);
        this.style = style;
        init(context);
    }

    public XFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFooterView(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        this.style = style;
        init(context);
    }

    protected void init(Context context) {
        // circleSize is 40dp in pixels, and the progress bar gets half of it: at density 2.0 that
        // is 80 px, giving a 40 by 40 px bar.
        circleSize = (int) (40 * getResources().getDisplayMetrics().density);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        RelativeLayout footerViewRl = new RelativeLayout(context);
        footerViewRl.setId(R.id.footerViewRl);
        loadMoreLl = new LinearLayout(context);
        loadMoreLl.setGravity(Gravity.CENTER);
        loadMoreLl.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        loadMoreLl.addView(progressBar, new LayoutParams(circleSize / 2, circleSize / 2));
        hintView = new TextView(context);
        hintView.setPadding(padding, 0, 0, 0);
        loadMoreLl.addView(hintView);
        footerViewRl.addView(loadMoreLl, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView.addView(footerViewRl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tipsTv = new TextView(context);
        tipsTv.setGravity(Gravity.CENTER);
        contentView.addView(tipsTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // resetViews leaves the hint's visibility untouched, so the hint starts visible.
        resetViews();
    }

    /** Index 0 is the progress indicator, 1 the load-more row, any other both. */
    public void setChildVisibility(int childIndex, int visibility) {
        // Index 0 hides or shows only the progress bar, index 1 only the whole row, and any other
        // value (2, say) both.
        if (childIndex != 1) {
            progressBar.setVisibility(visibility);
        }
        if (childIndex != 0) {
            loadMoreLl.setVisibility(visibility);
        }
    }

    public void setState(int state) {
        this.state = state;
        // Ready and loading look the same here. Any other value, including -1 or an unknown
        // number, takes the normal branch, but the raw value is still stored and returned by
        // getState.
        if (state == STATE_READY || state == STATE_LOADING) {
            showProgress();
            hintView.setText(R.string.ptr_refreshing);
        } else {
            hideIndicator();
            hintView.setText(R.string.ptr_pull_up);
        }
        // Applying the flag on every change keeps an earlier setShowHintText(false) in effect
        // across state changes.
        hintView.setVisibility(showHintText ? VISIBLE : GONE);
    }

    /** The second value is kept for the callers' form; only the state counts. */
    public void setState(int state, int unused) {
        setState(state);
    }

    public int getState() {
        return state;
    }

    public void setRefreshing(boolean refreshing) {
        // false sends the footer back to the normal look, with no indicator and the pull-up hint.
        setState(refreshing ? STATE_LOADING : STATE_NORMAL);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideIndicator() {
        progressBar.setVisibility(GONE);
    }

    public void dismissLoading() {
        hideIndicator();
    }

    /** Back to the normal state: no indicator, the pull-up hint. */
    protected void reset() {
        resetViews();
    }

    private void resetViews() {
        // Unlike setState, this does not reapply showHintText to the hint's visibility.
        state = STATE_NORMAL;
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.ptr_pull_up);
    }

    public void setHintText(String text) {
        // Custom text lasts only until the next setState, which replaces it with a string
        // resource.
        hintView.setText(text);
    }

    public void setShowHintText(boolean show) {
        showHintText = show;
        hintView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLoadMoreLlHeight(int height) {
        // This sets only a minimum height, so content taller than this still makes the row grow.
        loadMoreLl.setMinimumHeight(height);
    }

    public void setCircleImageViewBgColor(int colorRes) {
        progressBar.setBackgroundResource(colorRes);
    }
}
