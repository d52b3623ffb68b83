package com.zallarix.widget.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes views by hand: title-bar items and other small tap areas get a fixed width and height
 * with the icon centred by padding, and text views get a left icon of a given size.
 */
public class ViewLayoutUtil {

    /** Sender ids of the system accounts, whose names are shown in bold. */
    private static final long[] SYSTEM_IDS = {10000, 10001, 10003};

    /**
     * Gives the view the tap area width x height; the icon inside keeps iconHeight, with
     * padding at the sides and the rest of the height split above and below.
     */
    public static void setViewSize(Context context, View view, int width, int height, int padding, int iconHeight) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet in a parent has no params, so plain ones are made.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
        // Height 48 with an icon of 24 gives 12 above and 12 below. An odd remainder loses 1px,
        // and an icon taller than the view gives 0.
        int vertical = Math.max(0, (height - iconHeight) / 2);
        view.setPadding(padding, vertical, padding, vertical);
    }

    public static void resizeView(Context context, View view, int width, int height, int padding, int iconHeight) {
        setViewSize(context, view, width, height, padding, iconHeight);
    }

    public static void layoutTitleBarItem(Context context, View view, int width, int height, int padding, int iconHeight) {
        setViewSize(context, view, width, height, padding, iconHeight);
    }

    /** A width x height tap area with the same padding on all sides. */
    public static void expandTouchArea(Context context, View view, int width, int height, int padding) {
        if (view == null) {
            return;
        }
        // The icon height is chosen so the vertical padding equals padding. Height 48 with padding
        // 12 gives an icon of 24 and 12 on every side.
        setViewSize(context, view, width, height, padding, height - 2 * padding);
    }

    public static void applyRoundBackground(Context context, View view, int width, int height, int padding) {
        expandTouchArea(context, view, width, height, padding);
    }

    /** Sizes the left view of a title bar and sets its side margins. */
    public static void setLeftViewLayout(Context context, View view, int width, int height, int leftMargin, int rightMargin) {
        // The view must already have layout params. Margins are set only when they are margin
        // params.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = leftMargin;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = rightMargin;
        }
        view.setLayoutParams(lp);
    }

    public static void setLeftDrawable(TextView textView, Drawable icon, int width, int height, int drawablePadding) {
        if (icon != null) {
            // setCompoundDrawables uses the bounds as given, so they are set here.
            icon.setBounds(0, 0, width, height);
        }
        // This also clears any top, right or bottom drawable, and a null icon removes the left
        // one.
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setCompoundDrawablePadding(drawablePadding);
    }

    public static int measureTextWidth(TextView textView) {
        // The text's width in pixels as one line with the view's paint, without padding or
        // wrapping.
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /** System senders' names are bold, everyone else's plain. */
    public static void applyNameStyle(long senderId, TextView textView) {
        for (long id : SYSTEM_IDS) {
            if (id == senderId) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                return;
            }
        }
        // Other senders are reset explicitly, so a view reused after a system name does not stay
        // bold.
        resetNameStyle(textView);
    }

    public static void resetNameStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }
}
