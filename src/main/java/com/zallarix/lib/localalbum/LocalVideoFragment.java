/*
 * Reuses the album selection fragment for videos, packing the same argument keys it reads. The
 * bucket stored under "model" is a fresh one named "所有视频" (all videos). The fragment hides the
 * base title bar, puts a header view above the grid whose click goes to ScrollToTopListener, and
 * hides the bottom view after the base binding.
 */
package com.zallarix.lib.localalbum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.jiajiu.yxdm.R;

public class LocalVideoFragment extends SystemAlbumSelectedFragment {

    /**
     * "game" is stored only when non-null.
     */
    public static LocalVideoFragment newInstance(boolean isMultiSelected, int maxCount,
                                       int switchFromPage
            , AlbumBucket im, boolean isOkCancelViewVisible, int mType, int mediaType,
                                                                       int maxCountOfSelectedVideo, BaseGame game) {
        AlbumBucket videoBucket = new AlbumBucket();
        videoBucket.setDisplayName("所有视频");
        Bundle args = new Bundle();
        args.putBoolean("isMultiSelected", isMultiSelected);
        args.putInt("maxCount", maxCount);
        args.putInt("switchFromPage", switchFromPage);
        args.putSerializable("model", videoBucket);
        args.putBoolean("isOkCancel", isOkCancelViewVisible);
        args.putInt("type", mType);
        args.putInt("mediaType", mediaType);
        args.putInt("maxCountOfSelectedVideo", maxCountOfSelectedVideo);
        if (game != null) {
            args.putSerializable("game", game);
        }
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        mTitleBar.setVisibility(View.GONE);
        // The header is inflated with no parent and added to the grid after the base findView,
        // which must have created gridView and mTitleBar.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.local_video_header_view, null);
        gridView.addHeaderView(v);
        v.setOnClickListener(new ScrollToTopListener(this));
    }

    @Override
    protected void bindData() {
        // The bottom view is hidden after the base binding, so it does not show even if the base
        // made it visible.
        super.bindData();
        bottomView.setVisibility(View.GONE);
    }
}
