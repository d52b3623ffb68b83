/*
 * Holds one search session entry as plain public fields: the search type, an image resource id and
 * a display name.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

public class SearchSessionItemModel{

    /**
     * 搜索类型
     */
    public int searchType;

    /**
     * 图片资源ID
     */
    public int imageResId;

    /**
     * 名称
     */
    public String name;

    public SearchSessionItemModel() {

    }
}
