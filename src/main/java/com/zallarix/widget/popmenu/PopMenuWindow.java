/*
 * Builds a popup whose content is a vertical LinearLayout of text rows, one per PopMenuItem.
 * setItems copies the entries and rebuilds the rows, reading alignMode and the style's default
 * colour at that moment. A row tap calls the position-and-id listener first, then the item
 * listener. show measures the list and drops it under the anchor with the right edges aligned.
 * Besides the rows, the window keeps a key-value map and two plain int tags, animStyle and
 * menuVersion, that callers compare against.
 */
package com.zallarix.widget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small popup menu of {@link PopMenuItem}s shown under an anchor (a title bar button). A tap on
 * an entry reports it to the listeners; the menu can carry values for them ({@link #put}).
 */
public class PopMenuWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(PopMenuWindow menu, View view, int position, int id);
    }

    public interface OnPopMenuItemClickListener {
        void onPopMenuItemClick(View view, PopMenuItem item);
    }

    /** Entries centred (the default) or, with icons and second lines, to the left. */
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_LEFT = 2;

    private final Context context;
    private final LinearLayout listView;
    private final List<PopMenuItem> items = new ArrayList<PopMenuItem>();
    /**
     * Holds values stored with put and read back with get; a missing key reads as null.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();
    private OnItemClickListener onItemClickListener;
    private OnPopMenuItemClickListener onPopMenuItemClickListener;
    private int alignMode = ALIGN_CENTER;
    private int animStyle;
    /**
     * Starts at -1, so isMenuVersion(-1) is true until a version is set.
     */
    private int menuVersion = -1;
    private int defaultTextColor;

    /** style: the menu's look; 1 is the light list. */
    public PopMenuWindow(Context context, int style) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, style);
    }

    public PopMenuWindow(Context context, int width, int style) {
        super(context);
        this.context = context;
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        // Style 1 gives white rows with dark text; every other value gives dark rows with white
        // text.
        listView.setBackgroundColor(style == 1 ? 0xFFFFFFFF : 0xFF333333);
        defaultTextColor = style == 1 ? 0xFF222222 : 0xFFFFFFFF;
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Transparent, so only the list's own background colour shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItems(List<PopMenuItem> items) {
        this.items.clear();
        // Copies the list, so later changes to the caller's list leave the menu as built; the
        // PopMenuItem objects themselves are shared.
        this.items.addAll(items);
        listView.removeAllViews();
        // This is 12 dp in pixels, used for the vertical padding and the icon gap; the sides get
        // twice that.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.items.size(); i++) {
            // Final copies, so each row's listener reports its own index and item.
            final int position = i;
            final PopMenuItem item = this.items.get(i);
            TextView row = new TextView(context);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setGravity(alignMode == ALIGN_LEFT ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            // A null or empty subTitle shows only the title; otherwise the subtitle goes on a
            // second line.
            row.setText(TextUtils.isEmpty(item.subTitle) ? item.title : item.title + "\n" + item.subTitle);
            // A 0 in the item means the style's default colour, so fully transparent black cannot
            // be chosen per item.
            row.setTextColor(item.textColor != 0 ? item.textColor : defaultTextColor);
            // The icon, which may be null, sits left of the text at its intrinsic size.
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either listener may be unset; both run when both are set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(PopMenuWindow.this, v, position, item.id);
                    }
                    if (onPopMenuItemClickListener != null) {
                        onPopMenuItemClickListener.onPopMenuItemClick(v, item);
                    }
                }
            });
            listView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setMenuItems(List<PopMenuItem> items) {
        setItems(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnPopMenuItemClickListener(OnPopMenuItemClickListener listener) {
        onPopMenuItemClickListener = listener;
    }

    /** Applies to the entries set after it. */
    public void setAlignMode(int alignMode) {
        this.alignMode = alignMode;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    /** True when the menu was built for this animation style. */
    public boolean isShowingFor(int animStyle) {
        return this.animStyle == animStyle;
    }

    public void setMenuVersion(int version) {
        menuVersion = version;
    }

    /** True when the menu was built for this version of its entries. */
    public boolean isMenuVersion(int version) {
        return menuVersion == version;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /** Shows the menu under the anchor, its right edge at the anchor's, moved by the offsets. */
    public void show(View anchor, int xOffset, int yOffset) {
        // The UNSPECIFIED constant works as a spec here because it equals a spec of zero size with
        // unspecified mode.
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A positive fixed width wins; WRAP_CONTENT is negative, so in that case the measured
        // width is used.
        int width = getWidth() > 0 ? getWidth() : listView.getMeasuredWidth();
        // showAsDropDown puts the menu's left edge at the anchor's left, and anchor.getWidth() -
        // width moves it so the right edges match; for example, an anchor 120 wide and a menu 300
        // wide give x = -180 plus xOffset.
        showAsDropDown(anchor, anchor.getWidth() - width + xOffset, yOffset);
    }

    public void dismissWithAnim() {
        dismiss();
    }
}
