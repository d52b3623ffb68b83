/*
 * Lays out one row of video items side by side. Each bindData call rebuilds the row from scratch
 * and gives each of the columns slots an equal weight. The first slots get item views for the
 * videos, and the rest get blank views so the filled columns keep their widths.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.actionmenu.VideoActionPopup;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

import java.util.List;

/**
 * One row of the third video layer: its videos side by side in equal columns with the given
 * spacing; unused columns stay empty.
 */
public class ThirdLayerVideoListView extends LinearLayout {

    public ThirdLayerVideoListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bindData(int imageType, List<VideoItemData> videos, int columns, int spacing,
                         VideoActionPopup playController) {
        // A columns value of 0 or less becomes 1, which also keeps the width division below from
        // dividing by zero.
        columns = Math.max(1, columns);
        removeAllViews();
        setPadding(spacing, spacing, 0, 0);
        // Each item's width is the screen's smaller side minus the left padding and one right
        // margin per column (columns+1 gaps), split evenly. For example, 1080 with 3 columns and
        // spacing 12 gives (1080-48)/3 = 344.
        int width = (ScreenUtil.getMinScreenSize() - spacing * (columns + 1)) / columns;
        for (int i = 0; i < columns; i++) {
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.rightMargin = spacing;
            if (videos != null && i < videos.size()) {
                ThirdLayerVideoItemView item = new ThirdLayerVideoItemView(getContext());
                // Each item gets its index and the number of videos, not the number of columns.
                item.bindData(videos.get(i), i, videos.size(), width, playController);
                addView(item, params);
            } else {
                addView(new View(getContext()), params);
            }
        }
    }
}
