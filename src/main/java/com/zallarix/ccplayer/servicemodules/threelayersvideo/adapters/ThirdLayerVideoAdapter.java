/*
 * Binds each ThirdLayerVideoList row to a ThirdLayerVideoListView. It passes along the row's image
 * type and items, together with the grid columns, the spacing and one action popup shared by every
 * row. The holder keeps no views of its own; it only forwards to the view's bindData.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.actionmenu.VideoActionPopup;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThirdLayerVideoList;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.util.AppLogger;

import java.util.List;

/**
 * Wrap list adapter for ThirdLayerVideoListView.
 */
public class ThirdLayerVideoAdapter extends BaseListAdapter<ThirdLayerVideoList> {

    private int columns;

    private int spacing;

    /**
     * Created once per adapter, so all rows drive the same popup.
     */
    private VideoActionPopup playController;

    public ThirdLayerVideoAdapter(Context context, List<ThirdLayerVideoList> list, int columns, int spacing) {
        super(context, list);
        this.columns = columns;
        this.spacing = spacing;
        this.playController = new VideoActionPopup(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoListViewHolder holder = null;
        if (convertView == null) {
            // The row view is built in code rather than inflated, and its tag holds the holder so
            // recycled rows skip re-creation.
            convertView = new ThirdLayerVideoListView(context);
            holder = new VideoListViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (VideoListViewHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.bind(convertView, list.get(position).getImageType(), list.get(position).getVideoItemList());
        }
        return convertView;
    }


    private class VideoListViewHolder {
        public void bind(View parentView, int AdType, List<VideoItemData> videoItemList) {

            // -1 is what ThirdLayerVideoList.getImageType returns for an empty item list; it is
            // logged, but the row is still bound.
            if (AdType == -1) {
                AppLogger.info("视频列表", "视频列表数据不合法");
            }

            ((ThirdLayerVideoListView) parentView).bindData(AdType, videoItemList, columns, spacing, playController);
        }

    }

}
