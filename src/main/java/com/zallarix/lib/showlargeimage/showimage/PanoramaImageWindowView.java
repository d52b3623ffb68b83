package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jiajiu.yxdm.R;

/**
 * The large-image window whose content is the panorama view (view_panorama_window names it).
 */
public class PanoramaImageWindowView extends BaseShowImageWindowView {

    public PanoramaImageWindowView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context) {
        // The window is passed only so the layout's root params resolve; with false the view is
        // returned, not added here.
        return LayoutInflater.from(context).inflate(R.layout.view_panorama_window, this, false);
    }
}
