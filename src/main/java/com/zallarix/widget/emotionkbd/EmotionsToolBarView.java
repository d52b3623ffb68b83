/*
 * Builds a horizontally scrolling row of square image buttons, one per emotion group, and keeps
 * one of them marked as selected. setGroups rebuilds every button from the list and then selects
 * the first. setToolBtnSelect sets the selected flag and grey background by index and scrolls
 * toward that button. Each button gets a ToolBarClickListener built with this view and its group
 * index. callbacks holds the ToolBarCallback objects registered through addToolBarCallback.
 */
package com.zallarix.widget.emotionkbd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of group buttons under the emotion keyboard, each showing its group's first emotion.
 * A tap tells every ToolBarCallback which group was chosen.
 */
public class EmotionsToolBarView extends LinearLayout {

    HorizontalScrollView scrollView;
    LinearLayout container;
    /**
     * Kept in the order they are added; the same callback added twice is held twice.
     */
    List<ToolBarCallback> callbacks = new ArrayList<ToolBarCallback>();

    public EmotionsToolBarView(Context context) {
        this(context, null);
    }

    public EmotionsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new HorizontalScrollView(context);
        container = new LinearLayout(context);
        // Buttons go into container, which sits in the scroll view, so a row wider than the view
        // scrolls sideways instead of being squeezed.
        scrollView.addView(container);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface ToolBarCallback {
        /** ChatLayout declares itself a callback without taking the taps, so they do nothing there. */
        default void onToolSelected(int position) {
        }
    }

    public void addToolBarCallback(ToolBarCallback callback) {
        callbacks.add(callback);
    }

    public void setGroups(List<EmotionGroup> groups) {
        container.removeAllViews();
        // This is 44 dp in pixels, rounded; at density 3 it is 132 px, and size / 6 gives a
        // padding of 22 px.
        int size = Math.round(44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < groups.size(); i++) {
            ImageView button = new ImageView(getContext());
            int pad = size / 6;
            button.setPadding(pad, pad, pad, pad);
            // A group with no emotions still gets a clickable button, just without an image.
            if (!groups.get(i).emotions.isEmpty()) {
                Emotion first = groups.get(i).emotions.get(0);
                // Type 2 looks up getImageName as a drawable resource name in the app's own
                // package; any other type hands the name to Universal Image Loader to load into
                // the button.
                if (first.getType() == 2L) {
                    button.setImageResource(getResources().getIdentifier(first.getImageName(), "drawable", getContext().getPackageName()));
                } else {
                    ImageLoader.getInstance().displayImage(first.getImageName(), button);
                }
            }
            button.setOnClickListener(new ToolBarClickListener(this, i));
            container.addView(button, new LayoutParams(size, size));
        }
        // With no groups there are no buttons, and the range check in setToolBtnSelect skips the
        // scroll.
        setToolBtnSelect(0);
    }

    /** Marks the group's button, the others plain, and scrolls the strip toward it. */
    public void setToolBtnSelect(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
            container.getChildAt(i).setBackgroundColor(i == position ? Color.LTGRAY : Color.TRANSPARENT);
        }
        // An out-of-range position such as -1 still clears every button's selection but posts no
        // scroll.
        if (position >= 0 && position < container.getChildCount()) {
            // The scroll runs later on the UI thread, after this call returns.
            scrollView.post(new ToolBarScroller(this, position));
        }
    }
}
