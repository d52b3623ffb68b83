/*
 * Search-result holder pairing a Whisper list with its search type; the constructor starts an
 * empty list with initial capacity 20.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊搜索结果
 */
public class BaseWhisperResultModel implements ISearchResultModel<List<Whisper>>{
    private List<Whisper> searchData;
    private int searchType;

    /**
     * 初始化
     */
    public BaseWhisperResultModel(int type) {
        searchType = type;
        searchData = new ArrayList<Whisper>(20);
    }


    @Override
    public List<Whisper> getSearchData() {
        return searchData;
    }


    @Override
    public void setSearchData(List<Whisper>  data) {
        // Replaces the list reference without copying, so the caller's list and this model share
        // one object.
        searchData = data;
    }

    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public void setSearchType(int type) {
        searchType = type;
    }
}
