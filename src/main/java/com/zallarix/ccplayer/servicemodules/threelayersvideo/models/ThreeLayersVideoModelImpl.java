/*
 * Issues the three-layer video request and accumulates every response into one
 * ThreeLayersVideoData. mergeData normalises the new rows with handleVideoList and appends
 * carousels and categories. It then either appends the rows as they are on the first page or
 * splits them into pairs, clearing the stored rows first when the page is 2.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import android.content.Context;

import com.zallarix.ccplayer.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class ThreeLayersVideoModelImpl implements ThreeLayersVideoModel {

    /**
     * Shared result that getData hands out; merges add to it in place rather than replacing it.
     */
    ThreeLayersVideoData data = new ThreeLayersVideoData();

    public ThreeLayersVideoModelImpl() {
    }

    @Override
    public void loadData(Context context, int page, int categoryId, int subCategoryId, boolean needCache, int needShortVideo, long date,int loadData, LoadCallback<ThreeLayersVideoData> loadCallback) {
        // With a subCategoryId of 0 or less and needCache true, no request is made and the
        // callback is never invoked.
        if (subCategoryId > 0 || !needCache) {
            ApiRequests.loadThreeLayersVideos(context, page, categoryId, subCategoryId, needCache, needShortVideo, date, loadData, new ThreeLayersVideoCallback(this, loadCallback, page));
        }
    }

    final void mergeData(ThreeLayersVideoData newData, boolean isFirstPage, int currentPage) {
        newData.handleVideoList();
        data.getSecondLayerVideoCarousels().addAll(newData.getSecondLayerVideoCarousels());
        // Carousels and categories are appended on every merge, not replaced.
        data.getFirstLayerVideoCategories().addAll(newData.getFirstLayerVideoCategories());

        ArrayList<ThirdLayerVideoList> thirdLayerVideoList = newData.getThirdLayerVideoList();

        if (isFirstPage) {
            data.getThirdLayerVideoList().addAll(thirdLayerVideoList);
        } else {
            // Page 2 drops the rows gathered so far before adding its own.
            if(currentPage == 2){
                data.getThirdLayerVideoList().clear();
            }
            List<ThirdLayerVideoList> splitVideoList = splitIntoPairs(thirdLayerVideoList);
            data.getThirdLayerVideoList().addAll(splitVideoList);
        }
    }

    private List<ThirdLayerVideoList> splitIntoPairs(List<ThirdLayerVideoList> old) {
        List<ThirdLayerVideoList> newList = new ArrayList<>();
        for (int i = 0; i < old.size(); i++) {
            ThirdLayerVideoList thirdLayerVideoList = old.get(i);

            // Rows longer than two are cut into pairs marked imgType 0, and an odd last item
            // becomes its own row marked imgType 1. Example: five items a to e give 5 / 2 = 2
            // pairs, [a, b] and [c, d], and then [e].
            if (thirdLayerVideoList.getVideoItemList().size() > 2) {
                int size = thirdLayerVideoList.getVideoItemList().size() / 2;
                for (int j = 0; j < size; j++) {
                    ThirdLayerVideoList temp = new ThirdLayerVideoList();
                    ArrayList<VideoItemData> ItemDataList = new ArrayList<>(2);

                    for (int k = 0; k < 2; k++) {
                        ItemDataList.add(thirdLayerVideoList.getVideoItemList().get(j * 2 + k));
                        thirdLayerVideoList.getVideoItemList().get(j * 2 + k).setImgType(0);
                    }
                    temp.setVideoItemList(ItemDataList);
                    newList.add(temp);
                }

                if (thirdLayerVideoList.getVideoItemList().size() % 2 != 0) {
                    ThirdLayerVideoList temp = new ThirdLayerVideoList();
                    temp.setImageType(1);
                    VideoItemData data = thirdLayerVideoList.getVideoItemList().get(thirdLayerVideoList.getVideoItemList().size() - 1);
                    data.setImgType(1);
                    temp.getVideoItemList().add(data);
                    newList.add(temp);
                }
            } else {
                // Rows of two or fewer items are kept as they are. A lone item still marked 0 is
                // switched to 1, and an empty row passes through unchanged.
                if (thirdLayerVideoList.getVideoItemList().size() == 1 && thirdLayerVideoList.getVideoItemList().get(0).getImgType() == 0) {
                    thirdLayerVideoList.getVideoItemList().get(0).setImgType(1);
                }
                newList.add(thirdLayerVideoList);
            }
        }

        return newList;
    }

    @Override
    public ThreeLayersVideoData getData() {
        return data;
    }
}
