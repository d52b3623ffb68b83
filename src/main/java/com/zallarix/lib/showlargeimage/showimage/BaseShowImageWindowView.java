package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallarix.widget.TitleBar;

import java.util.Locale;

/**
 * The window of the large-image viewer: the content (a pager of images, or a panorama), the
 * transition image above it, a title bar at the top, a bar at the bottom and the page indicator.
 * bottomBar is the top title bar and topBar the bar at the bottom (each names the bar that slides
 * in over the other's side); topTitleBar and bottomTitleBar name them by place.
 */
public abstract class BaseShowImageWindowView extends FrameLayout {

    protected final View contentView;
    protected final SmoothImageView smoothImageView;
    protected final TextView indicatorView;
    public TitleBar titleBar;
    public TitleBar topTitleBar;
    public TitleBar bottomTitleBar;
    public TitleBar topBar;
    public TitleBar bottomBar;

    public BaseShowImageWindowView(Context context) {
        super(context);
        // Black behind everything, since the window itself is transparent.
        setBackgroundColor(Color.BLACK);
        // Children draw in the order added: content, then the transition image above it, then the
        // bars and indicator on top.
        contentView = createContentView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        smoothImageView = new SmoothImageView(context);
        smoothImageView.setVisibility(View.GONE);
        addView(smoothImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleBar = new TitleBar(context);
        titleBar.setVisibility(View.GONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomTitleBar = new TitleBar(context);
        bottomTitleBar.setVisibility(View.GONE);
        addView(bottomTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Aliases: topTitleBar and bottomBar are the same view as titleBar, and topBar is
        // bottomTitleBar. Changing one through any name changes that one view.
        topTitleBar = titleBar;
        bottomBar = titleBar;
        topBar = bottomTitleBar;

        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The indicator sits 20dp above the bottom edge.
        params.bottomMargin = ScreenUtil.dipToPx(20);
        addView(indicatorView, params);
    }

    /** The view that shows the images once the transition is over. */
    protected abstract View createContentView(Context context);

    public View getContentView() {
        return contentView;
    }

    public SmoothImageView getSmoothImageView() {
        return smoothImageView;
    }

    /** The content at once, without a transition image. */
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        smoothImageView.setVisibility(View.GONE);
    }

    /** The transition image first; the content shows when it has ended. */
    public void showContentAndImage() {
        // INVISIBLE, not GONE, keeps the content laid out while the transition image shows.
        contentView.setVisibility(View.INVISIBLE);
        smoothImageView.setVisibility(View.VISIBLE);
    }

    /** Shows the title bar; the arguments show its left (back) and right buttons. */
    public void initTitleBar(boolean showLeft, boolean showRight) {
        titleBar.setVisibility(View.VISIBLE);
        // Assumes TitleBar returns non-null left and right views.
        titleBar.getLeftView().setVisibility(showLeft ? View.VISIBLE : View.GONE);
        titleBar.getRightView().setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    public void setBarsVisible(boolean top, boolean bottom) {
        titleBar.setVisibility(top ? View.VISIBLE : View.GONE);
        bottomTitleBar.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }

    /** Hides the page indicator, for screens that show their own. */
    public void hideDefaultBar() {
        indicatorView.setVisibility(View.GONE);
    }

    /**
     * Shows "n/count" for the image at position when there is more than one page.
     */
    public void showIndicator(int page, int position, int count) {
        // With one page or none the indicator is hidden, but its text is still updated.
        indicatorView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        updateIndicator(page, position, count);
    }

    public void setIndicator(int page, int position, int count) {
        // Same as showIndicator.
        showIndicator(page, position, count);
    }

    public void updateIndicator(int page, int position, int count) {
        // position counts from 0 and is shown from 1: position 0 of 5 gives "1/5". page does not
        // enter the text.
        indicatorView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, count));
    }

    public TextView getIndicatorView() {
        return indicatorView;
    }
}
