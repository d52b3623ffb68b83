/*
 * Mediates between a VideoListCallback view and a ThreeLayersVideoModel. loadVideos starts a model
 * load with a VideoLoadCallback, and the getters read parts of the model's accumulated data.
 * requestToken is the current request marker: setRequestToken changes it, and each callback
 * compares its own stored token against it to decide whether a result still reaches the view.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.presenters;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.FirstLayerVideoCategory;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.SecondLayerVideoCategory;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThirdLayerVideoList;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoModel;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.views.VideoListCallback;

import java.util.ArrayList;

public class ThreeLayersVideoPresenter {
    VideoListCallback view;
    private ThreeLayersVideoModel model;
    /**
     * VideoLoadCallback reads this at delivery time, so a change made after a load starts affects
     * which results are delivered.
     */
    int requestToken;

    public void setRequestToken(int requestToken) {
        this.requestToken = requestToken;
    }

    public ThreeLayersVideoPresenter(VideoListCallback view, ThreeLayersVideoModel model, int requestToken) {
        this.view = view;
        this.model = model;
        this.requestToken = requestToken;
    }

    public void loadVideos(Context context, int page, int categoryId, int subCategoryId, boolean needCache, int needShortVideo, long date, int loadData, int mode) {
        // The callback is built from subCategoryId, needShortVideo, mode and page.
        model.loadData(context, page, categoryId, subCategoryId, needCache, needShortVideo, date, loadData, new VideoLoadCallback(this, subCategoryId, needShortVideo, mode, page));
    }

    public ArrayList<FirstLayerVideoCategory> getFirstLayerCategories() {
        ThreeLayersVideoData data = model.getData();
        return data != null ? data.getFirstLayerVideoCategories() : null;
    }

    /**
     * Searches the first-layer categories by id one at a time; returns null when there is no model
     * data or no id matches.
     */
    public ArrayList<SecondLayerVideoCategory> getSecondLayerCategories(int categoryId) {
        ThreeLayersVideoData data = model.getData();

        if (data != null) {
            ArrayList<FirstLayerVideoCategory> firstCates = data.getFirstLayerVideoCategories();
            for (int i = 0; i < firstCates.size(); i++) {
                if (firstCates.get(i).getId() == categoryId) {
                    return firstCates.get(i).getSecondLayerVideoCategories();
                }
            }
        }

        return null;
    }

    public ArrayList<VideoItemData> getCarousels() {
        ThreeLayersVideoData data = model.getData();
        return data != null ? data.getSecondLayerVideoCarousels() : null;
    }

    /**
     * Unlike the other getters, a missing data object gives an empty list instead of null. All
     * getters return the model's own lists, not copies.
     */
    public ArrayList<ThirdLayerVideoList> getThirdLayerVideoList() {
        ThreeLayersVideoData data = model.getData();
        return data != null ? data.getThirdLayerVideoList() : new ArrayList<ThirdLayerVideoList>();
    }


}
