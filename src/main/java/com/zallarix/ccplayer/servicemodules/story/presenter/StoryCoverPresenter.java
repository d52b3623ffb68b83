/*
 * Connects a screen to a StoryCoverSource. requestCovers starts a load and routes the source's
 * three callbacks to the view, passing along the load type so the view knows which request
 * finished. The categories, covers and next-page key are read from the source at call time rather
 * than copied, so they show what it loaded last. requestedCateId remembers the latest request's
 * category, so getCoverMembers can tell which tab the loaded covers belong to.
 */
package com.zallarix.ccplayer.servicemodules.story.presenter;

import android.content.Context;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.story.datasource.StoryCoverSource;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverData;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverMember;
import com.zallarix.ccplayer.servicemodules.story.view.IStoryCoverView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Requests story covers from a source and tells the view when they are ready.
 */
public class StoryCoverPresenter {

    private final IStoryCoverView view;
    private final StoryCoverSource source;
    /**
     * 0 means no category was requested; getCoverMembers then falls back to the first category.
     */
    private int requestedCateId;

    public StoryCoverPresenter(IStoryCoverView view, StoryCoverSource source) {
        this.view = view;
        this.source = source;
    }

    public void requestCovers(Context context, final int loadType, String sort, int cateId, String order, int type) {
        // Set before the load starts, so getCoverMembers follows the newest request even while an
        // older one is still running.
        requestedCateId = cateId;
        source.loadStoryCovers(context, loadType, sort, cateId, order, type, new StoryCoverSource.DataCallback<StoryCoverData>() {
            @Override
            public void onCache() {
                // Cached data is now in the source; this callback carries no load type.
                view.onRefreshRequested();
            }

            @Override
            public void onSuccess(boolean hasMore) {
                // loadType is captured from the enclosing call, so each callback reports the type
                // of its own request.
                view.onRefreshTab(loadType, hasMore);
            }

            @Override
            public void onError(String desc, int code) {
                view.onLoadError(desc, loadType);
            }
        });
    }

    public ArrayList<TabViewPagerHelper.ICategory> getCategories() {
        return source.getTagList();
    }

    public ArrayList<StoryCoverMember> getMembers() {
        return source.getMemberList();
    }

    public String getNextPageKey() {
        return source.getOrderKey();
    }

    /**
     * The covers loaded so far belong to the requested category, or to the first one when none
     * was asked for; only that category gets them.
     */
    public HashMap<Integer, ArrayList<StoryCoverMember>> getCoverMembers(int categoryId) {
        HashMap<Integer, ArrayList<StoryCoverMember>> map = new HashMap<>();
        ArrayList<TabViewPagerHelper.ICategory> categories = getCategories();
        // With requestedCateId 0 and categories with ids 7 and 9, loadedId is 7; with
        // requestedCateId 9 it is 9; with 0 and no categories it stays 0.
        int loadedId = requestedCateId != 0 || categories.isEmpty() ? requestedCateId : categories.get(0).getId();
        if (categoryId == loadedId) {
            // Copies the list, so changes to the returned list do not alter the source's; any
            // other id gets an empty map, not null.
            map.put(categoryId, new ArrayList<>(getMembers()));
        }
        return map;
    }
}
