package com.zallarix.widget.popmenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link PopMenuWindow}: its id (reported on a click), its title, an optional
 * second line and icon, and a text colour (0 for the default).
 */
public class PopMenuItem {

    public final int id;
    public final String title;
    public final String subTitle;
    public final Drawable icon;
    public final int textColor;

    public PopMenuItem(int id, String title, Drawable icon, int textColor) {
        this(id, title, null, icon, textColor);
    }

    /**
     * A null or empty subTitle shows only the title, a null icon shows none, and a textColor of 0
     * uses the default dark text.
     */
    public PopMenuItem(int id, String title, String subTitle, Drawable icon, int textColor) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
        this.textColor = textColor;
    }
}
