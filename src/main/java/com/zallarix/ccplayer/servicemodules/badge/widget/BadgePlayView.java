/*
 * Builds a vertical cell in code, a 56dp square picture over a centred name, and fills it either
 * from a Badge or as the ad slot. getBadge returns the badge the cell holds, which is null after
 * showAd.
 */
package com.zallarix.ccplayer.servicemodules.badge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One badge slot: the badge picture over its name, or, as an ad, an invitation to win badges.
 * A click goes to the listener set with setBadgeAdListener.
 */
public class BadgePlayView extends LinearLayout {

    private ImageView iconView;
    private TextView nameView;
    private Badge badge;

    public BadgePlayView(Context context) {
        this(context, null);
    }

    public BadgePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        // The icon side is converted from dp to pixels, so the picture keeps the same physical
        // size at any screen density.
        int size = ScreenUtil.dipToPx(56);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBadgeData(Badge badge) {
        this.badge = badge;
        nameView.setText(badge.getName());
        // The placeholder is set first, so a reused cell never keeps the previous badge's picture
        // while the new one loads, or when no picture is loaded at all.
        iconView.setImageResource(R.drawable.badge_count_icon);
        // The remote picture is requested only when the image loader is initialised and the badge
        // has a non-empty icon URL. Otherwise the placeholder stays.
        if (ImageLoader.getInstance().isInited() && badge.getIcon().length() > 0) {
            ImageLoader.getInstance().displayImage(badge.getIcon(), iconView);
        }
    }

    public Badge getBadge() {
        return badge;
    }

    /** Shows the invitation to win badges in place of a badge. */
    public void showAd() {
        // Clearing the badge lets callers of getBadge tell the ad slot apart from a real badge.
        badge = null;
        setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.badge_count_icon);
        nameView.setText(R.string.badge);
    }

    public void setBadgeAdListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
