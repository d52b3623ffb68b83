/*
 * Supplies a ViewPagerFixed as the window's content view, giving it a generated unique id, and
 * narrows getContentView to return a ViewPager.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The large-image window whose content is a pager of images.
 */
public class ShowImageWindowView extends BaseShowImageWindowView {

    public ShowImageWindowView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context) {
        ViewPagerFixed pager = new ViewPagerFixed(context);
        pager.setId(View.generateViewId());
        return pager;
    }

    @Override
    public ViewPager getContentView() {
        // The cast holds as long as contentView is the pager that createContentView returned.
        return (ViewPager) contentView;
    }
}
