/*
 * Stacks a round head image, a larger pendant frame centred over it, a yellow V mark, a green
 * owner mark and a tip line in one frame, each child drawn above the ones added before it.
 * Pictures come through the image loader when a URL is given and the loader is initialised; until
 * then the placeholder or current image stays. The pendant URL is kept in a field and shown only
 * while pendantEnabled is true, so setPendantEnabled and the setters built on it re-apply the
 * stored URL each time. The head size comes from apv_head_size or 46dp and can be reset through
 * setSize, which also sizes the frame.
 */
package com.zallarix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.AvatarPendant;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A round avatar inside its pendant frame, with the V mark at its corner for a V user, an owner
 * mark and an optional tip line under it. The pendant shows only while pendants are enabled.
 */
public class AvatarPendantView extends FrameLayout {

    /** The frame is this much larger than the head. */
    private static final float PENDANT_SCALE = 1.4f;

    private final CircleImageView headerView;
    private final ImageView pendantView;
    private final TextView plusVIv;
    private final TextView ownerMark;
    private final TextView tipView;
    /**
     * Starts false, so URL pendants stay hidden until some setter enables them; a pendant resource
     * set through attributes is shown regardless.
     */
    private boolean pendantEnabled;
    /**
     * Last pendant handed to setPendant, kept even while pendants are disabled so enabling them
     * later can show it.
     */
    private PicUrl pendant;

    public AvatarPendantView(Context context) {
        this(context, null);
    }

    public AvatarPendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new CircleImageView(context);
        headerView.setImageResource(R.drawable.icon_default_avatar_110);
        addView(headerView);
        // Added after the head so the frame is drawn over it.
        pendantView = new ImageView(context);
        pendantView.setVisibility(GONE);
        addView(pendantView);
        // Both marks start hidden; the V mark sits at the bottom right corner, the owner mark at
        // the bottom centre.
        plusVIv = mark("V", 0xFFFFB300, Gravity.BOTTOM | Gravity.RIGHT);
        ownerMark = mark(context.getString(R.string.owner), 0xFF23B36F, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Default head side of 46dp, e.g. 92px at density 2, used when no attribute gives one.
        int size = (int) (46 * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarPendantView);
            size = a.getDimensionPixelSize(R.styleable.AvatarPendantView_apv_head_size, size);
            headerView.setBorderWidth(a.getDimensionPixelSize(R.styleable.AvatarPendantView_apv_border_width, 0));
            headerView.setBorderColor(a.getColor(R.styleable.AvatarPendantView_apv_border_color, Color.WHITE));
            // A resource id of 0 means the attribute is absent, so the frame stays hidden.
            int pendantRes = a.getResourceId(R.styleable.AvatarPendantView_apv_pendant, 0);
            if (pendantRes != 0) {
                pendantView.setImageResource(pendantRes);
                pendantView.setVisibility(VISIBLE);
            }
            a.recycle();
        }
        // Runs after the attributes are read so an apv_head_size value wins over the default.
        setSize(size);
    }

    /**
     * Builds a hidden 9sp white-on-colour label, adds it to this frame at the given gravity and
     * returns it.
     */
    private TextView mark(String text, int color, int gravity) {
        TextView mark = new TextView(getContext());
        mark.setText(text);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(color);
        mark.setGravity(Gravity.CENTER);
        mark.setVisibility(GONE);
        addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return mark;
    }

    /** The head's side in pixels; the frame around it is larger. */
    public void setSize(int headSize) {
        headerView.setLayoutParams(new LayoutParams(headSize, headSize, Gravity.CENTER));
        // The frame is 1.4 times the head, truncated: a 92px head gets a 128px frame (128.8 cut
        // down). The frame size is also the minimum size of this view, so the frame is never
        // clipped.
        int pendantSize = (int) (headSize * PENDANT_SCALE);
        pendantView.setLayoutParams(new LayoutParams(pendantSize, pendantSize, Gravity.CENTER));
        setMinimumWidth(pendantSize);
        setMinimumHeight(pendantSize);
    }

    /** List rows use the small head, other places a quarter larger. */
    public void setViewLayoutParams(boolean isList) {
        // At density 2 a list row gets a 90px head and other places 112px (112.5 cut down).
        int small = (int) (45 * getResources().getDisplayMetrics().density);
        setSize(isList ? small : (int) (small * 1.25f));
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public void setImageResource(int resId) {
        headerView.setImageResource(resId);
        // Clears the stored pendant too, so re-enabling pendants later shows no frame for this
        // local image.
        setPendant(null);
        plusVIv.setVisibility(GONE);
    }

    public void setData(User user) {
        if (user == null) {
            // A null user shows the default avatar with no frame and no V mark.
            setImageResource(R.drawable.icon_default_avatar_110);
            return;
        }
        showAvatar(user.getAvatarPicUrl(), user.getPendantPicUrl(), true, user.getPlusV(), true);
    }

    public void setAvatar(PicUrl avatar, int plusV) {
        // Passes showPendant false, so the frame is left as it is and the pendant argument is not
        // used.
        showAvatar(avatar, pendant, true, plusV, false);
    }

    public void setAvatar(PicUrl avatar, PicUrl pendant, boolean showAvatar, int plusV, boolean showPendant) {
        showAvatar(avatar, pendant, showAvatar, plusV, showPendant);
    }

    public void showAvatar(PicUrl avatar, PicUrl pendant, boolean showAvatar, int plusV, boolean showPendant) {
        showAvatar(avatar, pendant, showAvatar, plusV, showPendant, true);
    }

    /**
     * Shows the avatar (when showAvatar), the pendant (when showPendant and pendants are enabled)
     * and, when showPlusV, the V mark for plusV above 0.
     */
    public void showAvatar(PicUrl avatar, PicUrl pendant, boolean showAvatar, int plusV, boolean showPendant, boolean showPlusV) {
        // INVISIBLE rather than GONE, so a hidden head still takes its space and the frame stays
        // centred.
        headerView.setVisibility(showAvatar ? VISIBLE : INVISIBLE);
        if (showAvatar) {
            // The default avatar is set first and stays if the URL is missing or the loader is not
            // initialised.
            load(avatar, headerView, R.drawable.icon_default_avatar_110);
        }
        if (showPendant) {
            setPendant(pendant);
        }
        // With showPlusV false the V mark is hidden whatever plusV is.
        plusVIv.setVisibility(showPlusV && plusV > 0 ? VISIBLE : GONE);
    }

    public void setAvatarPendant(AvatarPendant avatarPendant, boolean showAvatar, int plusV, boolean showPendant) {
        // Enables pendants first so the following showAvatar can show the frame.
        setPendantEnabled(true);
        showAvatar(avatarPendant.getAvatar(), avatarPendant.getPendant(), showAvatar, plusV, showPendant);
        // With showPendant false showAvatar leaves the old frame, so it is cleared here.
        if (!showPendant) {
            setPendant(null);
        }
    }

    /** Shows the pendant frame (null clears it). */
    public void setPendant(PicUrl pendant) {
        this.pendant = pendant;
        // A disabled state blanks and hides the frame but keeps the URL in the field.
        if (pendant == null || !pendantEnabled) {
            pendantView.setImageDrawable(null);
            pendantView.setVisibility(GONE);
        } else {
            pendantView.setVisibility(VISIBLE);
            load(pendant, pendantView, 0);
        }
    }

    public void setPendantEnabled(boolean enabled) {
        pendantEnabled = enabled;
        // Re-applies the stored pendant under the new state: enabling shows it, disabling hides
        // it.
        setPendant(pendant);
    }

    public void setShowPendant(boolean show) {
        setPendantEnabled(show);
    }

    /** A compact avatar (in a row of small avatars) shows no pendant frame. */
    public void setCompact(boolean compact) {
        // Leaving compact mode enables pendants again and re-shows any stored frame.
        setPendantEnabled(!compact);
    }

    /** In a title bar the avatar stays plain: no pendant frame and no V mark. */
    public void setInTitleBar(boolean inTitleBar) {
        setCompact(inTitleBar);
        // Leaving the title bar does not bring the V mark back; the next showAvatar decides it.
        if (inTitleBar) {
            plusVIv.setVisibility(GONE);
        }
    }

    public void setPlusVIvVisible(int visibility) {
        plusVIv.setVisibility(visibility);
    }

    /** Shows a local frame image (a badge rank) in the pendant's place. */
    public void setBadgeRankImageResource(int resId) {
        // Does not touch the stored pendant, and shows even while pendants are disabled; the next
        // setPendant or setPendantEnabled replaces or hides it.
        pendantView.setImageResource(resId);
        pendantView.setVisibility(VISIBLE);
    }

    public void showOwnerMark() {
        ownerMark.setVisibility(VISIBLE);
    }

    public void setTip(boolean show, String tip) {
        tipView.setText(tip);
        tipView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setEditable(boolean editable) {
        setClickable(editable);
    }

    public void setOnAvatarClickListener(View.OnClickListener listener) {
        headerView.setOnClickListener(listener);
    }

    private static void load(PicUrl url, ImageView view, int placeholder) {
        // A placeholder of 0 keeps the view's current image while the URL loads.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (url != null && url.getUrl() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url.getUrl(), view);
        }
    }
}
