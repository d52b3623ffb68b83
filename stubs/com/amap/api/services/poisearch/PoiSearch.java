/*
 * Stand-in for the AMap search SDK's nearby search (its server can't be had here): searches the
 * places of PoiItem.loadAll() (setting amap.poi.file) within the bound's radius, nearest first,
 * one page of the query, answering on the main thread with code 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiItemDetailSearched(PoiItemDetail detail, int code);

        void onPoiSearched(PoiResult result, int code);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        /**
         * This stub stores category and city but never uses them in searchPOIAsyn, unlike the AMap
         * SDK, which narrows the search by them.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /**
         * This stub ignores isDistanceSort: with a bound set, results are always sorted nearest
         * first, unlike the AMap SDK, which sorts by distance only when asked.
         */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        List<PoiItem> all = PoiItem.loadAll();
        for (PoiItem item : all) {
            if ((bound == null || bound.center.distanceTo(item.getLatLonPoint()) <= bound.radius)
                    && (query.keyword == null || query.keyword.isEmpty() || item.getTitle().contains(query.keyword))) {
                found.add(item);
            }
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(bound.center.distanceTo(a.getLatLonPoint()), bound.center.distanceTo(b.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        final ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, to));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), 0);
                }
            }
        });
    }
}
