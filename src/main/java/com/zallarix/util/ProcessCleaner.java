/*
 * Each public method pairs one hint with a guide id and a string resource and goes through show.
 * show finds the hosting Activity, skips guides already flagged, dismisses any guide on screen,
 * and lays a full-size GuideView over the content frame with the hint just below the anchor. The
 * static weak reference is the only shared state: show sets it, and clean reads and resets it.
 */
package com.zallarix.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.widget.GuideView;

import java.lang.ref.WeakReference;

/**
 * The one-time guides of the screens: a dimmed layer over the activity with a hint next to the view
 * it explains. Each guide shows once (AppSettings guide flag); a tap takes it away, and for the
 * guides given a listener the tap then runs the listener (e.g. the next guide). clean() takes
 * away the guide on screen when its screen goes.
 */
public class ProcessCleaner {

    /**
     * Each id keys its own AppSettings guide flag, so two guides sharing a value would show only
     * once between them.
     */
    static final int GUIDE_FOLLOW = 2;
    static final int GUIDE_MESSAGE = 3;
    static final int GUIDE_JOIN = 4;
    static final int GUIDE_ROLES = 5;
    static final int GUIDE_ROLE_NAME = 6;
    static final int GUIDE_AVATAR = 7;
    static final int GUIDE_MEDIA = 8;

    /**
     * The reference is weak, so this static field does not by itself keep the overlay, or the
     * activity it was built with, from being collected; a collected view reads as nothing showing.
     */
    private static WeakReference<GuideView> showing = new WeakReference<>(null);

    public static void showHintWithListener(Activity activity, View anchor, View.OnClickListener listener) {
        show(activity, anchor, GUIDE_FOLLOW, R.string.core_guide_follow, listener);
    }

    public static void showHint(Activity activity, View anchor) {
        show(activity, anchor, GUIDE_MESSAGE, R.string.core_guide_message, null);
    }

    public static void showGuideView(Context context, View anchor) {
        show(context, anchor, GUIDE_JOIN, R.string.core_guide_join, null);
    }

    public static void showTip(Context context, View anchor, View.OnClickListener listener) {
        show(context, anchor, GUIDE_ROLES, R.string.core_guide_roles, listener);
    }

    public static void showTextTip(Context context, View anchor, View.OnClickListener listener) {
        show(context, anchor, GUIDE_ROLE_NAME, R.string.core_guide_role_name, listener);
    }

    public static void showAvatarTip(Context context, View anchor) {
        show(context, anchor, GUIDE_AVATAR, R.string.core_guide_avatar, null);
    }

    public static void showMediaTip(Context context, View anchor) {
        show(context, anchor, GUIDE_MEDIA, R.string.core_guide_media, null);
    }

    /** Takes away the guide on screen, if any. */
    public static void clean() {
        GuideView guideView = showing.get();
        if (guideView != null) {
            guideView.dismiss();
        }
        // The reference is reset even when get() gave null, so a second clean finds nothing to
        // dismiss.
        showing = new WeakReference<>(null);
    }

    private static Activity activityOf(Context context) {
        // The loop unwraps ContextWrapper layers until it reaches an Activity; an application
        // context ends at a base that is no wrapper, so it yields null and show does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows the guide once: none when it was shown before, or nothing to lay it over. */
    static GuideView show(Context context, View anchor, int guide, int textRes, View.OnClickListener listener) {
        Activity activity = activityOf(context);
        if (activity == null || anchor == null || AppSettings.hasGuideFlag(guide)) {
            return null;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        // Only one guide shows at a time: the previous overlay goes before the new one is added.
        clean();
        GuideView guideView = new GuideView(activity);
        // The colour is ARGB, black at alpha 0x99 (153 of 255), so the screen stays visible under
        // the dimming.
        guideView.setBackgroundColor(0x99000000);
        TextView hint = new TextView(activity);
        hint.setText(textRes);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        int[] anchorAt = new int[2];
        int[] contentAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        content.getLocationInWindow(contentAt);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Window coordinates are made relative to the content frame. For example, an anchor at
        // (40, 300) that is 120 px tall, over content at (0, 72), gives margins 40 and 348.
        // Math.max keeps the hint inside the frame when the anchor lies above or left of it.
        params.leftMargin = Math.max(0, anchorAt[0] - contentAt[0]);
        params.topMargin = Math.max(0, anchorAt[1] - contentAt[1] + anchor.getHeight());
        guideView.addView(hint, params);
        // Without a listener, the tap only dismisses the guide; with one, the listener is handed
        // to GuideViewClickListener together with the view.
        guideView.setOnClickListener(listener == null ? new GuideViewDismissListener(guideView)
                : new GuideViewClickListener(guideView, listener));
        content.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The flag is set only after the overlay is attached, so any early return above leaves the
        // guide to show next time.
        AppSettings.setGuideFlag(guide);
        showing = new WeakReference<>(guideView);
        return guideView;
    }
}
