/*
 * A FrameLayout that inflates empty_view_default and switches between three states: a normal empty
 * state with image, description and detail text, a location view, or a gif view added on first
 * use. showEmptyState uses the type and the current network state to pick the default image and
 * text, then hands them to updateContent. fillEmptyView applies the same content and sizing rules
 * to any view inflated with the same ids, for callers that hold no EmptyView. The gif drawable
 * comes from GifDrawableCache. It is started when type 1 is shown, and is stopped and returned to
 * the cache for any other type.
 */
package com.zallarix.ccplayer.servicemodules.emptyview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.xlistview.GifDrawableCache;
import com.jiajiu.yxdm.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EmptyView extends FrameLayout {
    // type that shows the loading gif / location view instead of the normal empty content
    private static final int TYPE_LOCATION = 1;

    /**
     * Container for the image, description and detail texts. It is hidden whenever type 1 is
     * shown.
     */
    private View normalView;
    private ImageView emptyImage;
    private TextView descText;
    private TextView detailText;
    private View dividerLine;//描述底部的分割线
    private View locationView;
    /**
     * Null until the first showEmptyState call creates it through addGifView.
     */
    private GifImageView gifView;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Passing this as the root attaches the inflated children straight to this FrameLayout, so
     * each lookup below finds them inside this view.
     */
    private void initView(Context context) {
        View v = View.inflate(context, R.layout.empty_view_default, this);
        normalView = v.findViewById(R.id.normal_view);
        locationView = v.findViewById(R.id.location_view);
        emptyImage = (ImageView) v.findViewById(R.id.iv_empty);
        descText = (TextView) v.findViewById(R.id.tv_desc);
        detailText = (TextView) v.findViewById(R.id.tv_detail);
        dividerLine = v.findViewById(R.id.dividerLine);
    }

    /**
     * Builds a 100dp square gif view, centred horizontally, with its top margin from
     * gif_top_margin. It is added as the last child, so it draws over the inflated layout.
     * showEmptyState calls it only while gifView is null.
     */
    public void addGifView() {
        LayoutParams layoutParams = new LayoutParams(ScreenUtil.dipToPx(100f), ScreenUtil.dipToPx(100f));
        layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.gif_top_margin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        gifView = new GifImageView(getContext());
        addView(gifView, layoutParams);
    }

    /**
     * Passing "" makes showEmptyState fall back to its default tip text.
     */
    public void showEmpty(int type, int visibility, OnClickListener onClickListener) {
        showEmptyState(type, visibility, "", onClickListener);
    }

    /**
     * The visibility argument applies to this whole view and, for types other than 1, to
     * normalView too. Type 1 shows the gif and hides normalView. Any other type stops and recycles
     * the cached drawable, hides the gif, and fills normalView according to connectivity. A
     * non-empty text replaces the composed default description. The detail line and the click
     * listener are used only when offline.
     */
    public void showEmptyState(int type, int visibility, String text, OnClickListener onClickListener) {
        int imageId;
        setVisibility(visibility);
        // Fetched for every type, so that the non-loading branch can stop the same drawable and
        // return it to the cache.
        GifDrawable glifDrawable = (GifDrawable) GifDrawableCache.getGifDrawable();
        // Both branches below change gifView's visibility, so it must exist first.
        if (gifView == null) {
            addGifView();
        }
        if (type == TYPE_LOCATION) {
            gifView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            if (glifDrawable != null) {
                gifView.setImageDrawable(glifDrawable);
                glifDrawable.start();
            }
        } else {
            if (glifDrawable != null) {
                glifDrawable.stop();
                GifDrawableCache.recycleGifDrawable(glifDrawable);
            }
            gifView.setVisibility(View.GONE);
            normalView.setVisibility(visibility);

            // Online uses the empty-content image and passes a null listener, which clears any
            // retry listener left on normalView from an earlier offline call.
            if (NetworkUtils.isNetworkAvailable()) {
                imageId = R.drawable.default_empty_view;
                // With no custom text, the description is the no-content tip with the face
                // appended after it, because buildEmptyText always puts the tip first.
                String emptyDesc = TextUtils.isEmpty(text) ? EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_content_empty_tips), "(一。一;;)", true) : text;
                updateContent(0, imageId, emptyDesc, "", null);
            } else {
                imageId = R.drawable.icon_no_network;
                String emptyDesc = TextUtils.isEmpty(text) ? EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_connect_network_empty_tips), "...(｡•ˇ‸ˇ•｡)", true) : text;
                updateContent(0, imageId, emptyDesc, AppInfoUtil.getString2(R.string.network_error_empty_detail), onClickListener);
            }

        }
    }

    /**
     * Type 1 swaps to the location view and leaves the image and texts untouched. Any other type
     * shows normalView and fills it. An image id of 0 or less, or an empty desc or detail, hides
     * that child instead of setting it.
     */
    public void updateContent(int type, int ipmageResId, CharSequence desc, CharSequence detail, OnClickListener listener) {
        if (type == TYPE_LOCATION) {
            normalView.setVisibility(View.GONE);
            locationView.setVisibility(View.VISIBLE);
        } else {
            normalView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.GONE);
            if (ipmageResId <= 0) {
                emptyImage.setVisibility(View.GONE);
            } else {
                emptyImage.setImageResource(ipmageResId);
            }
            if (TextUtils.isEmpty(desc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(desc);
            }
            if (TextUtils.isEmpty(detail)) {
                detailText.setVisibility(View.GONE);
            } else {
                detailText.setText(detail);
            }
        }
        // The image is sized by resource id for any type: 174x133dp for the default empty image,
        // 165x115dp for no-network, 155x117dp for session_empty. Any other id keeps the size given
        // in the layout.
        ViewGroup.LayoutParams layoutParams = emptyImage.getLayoutParams();
        if (ipmageResId == R.drawable.default_empty_view) {
            layoutParams.width = ScreenUtil.dipToPx(174f);
            layoutParams.height = ScreenUtil.dipToPx(133f);
        } else if (ipmageResId == R.drawable.icon_no_network) {
            layoutParams.width = ScreenUtil.dipToPx(165f);
            layoutParams.height = ScreenUtil.dipToPx(115f);
        } else if (ipmageResId == R.drawable.session_empty) {
            layoutParams.width = ScreenUtil.dipToPx(155f);
            layoutParams.height = ScreenUtil.dipToPx(117f);
        }
        // Set on every call, so a null listener removes click handling from normalView.
        normalView.setOnClickListener(listener);
    }

    /**
     * Static version of updateContent for any view v that contains the empty-view ids. It differs
     * in three ways: it takes an optional rich description, it rewrites a desc equal to the
     * net_error_tips string into the composed offline tip, and it attaches the listener to v
     * itself instead of normal_view.
     */
    public static void fillEmptyView(View v, int type, int ipmageResId, CharSequence desc, SpannableStringBuilder richText, CharSequence detail, OnClickListener listener) {
        View normalView = v.findViewById(R.id.normal_view);
        View locationView = v.findViewById(R.id.location_view);
        ImageView emptyImage = (ImageView) v.findViewById(R.id.iv_empty);
        TextView descText = (TextView) v.findViewById(R.id.tv_desc);
        TextView detailText = (TextView) v.findViewById(R.id.tv_detail);
        if (type == TYPE_LOCATION) {
            normalView.setVisibility(View.GONE);
            locationView.setVisibility(View.VISIBLE);
        } else {
            normalView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.GONE);
            if (ipmageResId <= 0) {
                emptyImage.setVisibility(View.GONE);
            } else {
                emptyImage.setImageResource(ipmageResId);
            }
            if (TextUtils.isEmpty(desc)) {
                descText.setVisibility(View.GONE);
            } else {
                // richText is shown only when desc is non-empty, and it then replaces desc.
                // LinkMovementMethod lets clickable spans in it react to taps.
                if (richText != null) {
                    descText.setText(richText);
                    descText.setMovementMethod(new LinkMovementMethod());
                } else {
                    descText.setText(desc.equals(AppInfoUtil.getString2(R.string.net_error_tips)) ? EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_connect_network_empty_tips), "...(｡•ˇ‸ˇ•｡)", true) : desc);
                }
            }
            if (TextUtils.isEmpty(detail)) {
                detailText.setVisibility(View.GONE);
            } else {
                detailText.setText(detail);
            }
        }
        ViewGroup.LayoutParams layoutParams = emptyImage.getLayoutParams();
        if (ipmageResId == R.drawable.default_empty_view) {
            layoutParams.width = ScreenUtil.dipToPx(174f);
            layoutParams.height = ScreenUtil.dipToPx(133f);
        } else if (ipmageResId == R.drawable.icon_no_network) {
            layoutParams.width = ScreenUtil.dipToPx(165f);
            layoutParams.height = ScreenUtil.dipToPx(115f);
        } else if (ipmageResId == R.drawable.session_empty) {
            layoutParams.width = ScreenUtil.dipToPx(155f);
            layoutParams.height = ScreenUtil.dipToPx(117f);
        }
        v.setOnClickListener(listener);
    }

    /**
     * Casts normalView's layout params to LinearLayout.LayoutParams, so normal_view must sit
     * inside a LinearLayout in the layout. Margins are in pixels. Setting the params again
     * triggers a new layout pass.
     */
    public void setNormalViewMargin(int top, int bottom) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) normalView.getLayoutParams();
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;
        normalView.setLayoutParams(layoutParams);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setDividerVisible(int visibility) {
        dividerLine.setVisibility(visibility);
    }

    /**
     * Expects a resolved colour value, not a colour resource id.
     */
    public void setEmptyDescTvColor(int textColor) {
        descText.setTextColor(textColor);
    }
}
