package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.comic.customviews.TagsView;

import java.io.Serializable;
import java.util.List;

/**
 * A row of tag chips under a video or post: each shows a {@link Tag}'s name on its colour, and a
 * tap reports the tag to the {@link OnTagClickListener}.
 */
public class TagView extends TagsView {

    /**
     * At most three chips show; later tags in the list are dropped.
     */
    private static final int MAX_TAGS = 3;

    /**
     * Null means no colour was set, so the chips keep their own colour.
     */
    private Integer textColor;

    /** A tag as the server sends it: id, name, key and colour (a #rrggbb string). */
    public static class Tag implements Serializable {
        /**
         * Keep this fixed, or Tags serialized with the old value no longer read back.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private String key;
        private String color;

        public Tag() {
        }

        public Tag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the first {@link #MAX_TAGS} tags; viewType picks the side of the spacing as in TagsView. */
    public void setTags(List<Tag> tags, int viewType) {
        populate(tags, MAX_TAGS, viewType);
        // Applies the stored colour to the chips this call built, so they match the earlier ones.
        if (textColor != null) {
            setTextColor(textColor);
        }
    }

    /** Sets the text colour of the chips, now and after each later setTags. */
    public void setTextColor(int color) {
        // Stored before the loop so a later setTags applies the same colour.
        textColor = color;
        // Every chip must hold a TextView with id tagTextView, or the cast fails.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i).findViewById(R.id.tagTextView)).setTextColor(color);
        }
    }
}
