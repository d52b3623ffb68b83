/*
 * Holds one fixed session-search row as plain fields behind ISearchItemModel, so list code can
 * show it like any other result. Callers fill it through the setters; nothing is checked or
 * derived on set. The person-only fields read as constants, and every sort key is the title, so
 * these rows sort by title alone.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;

/**
 * A fixed row of the session search (the contacts entry, a category header or a "more" row); the
 * search result model builds them and tells them apart by id.
 */
public class SearchSessionModel implements ISearchItemModel {
    private static final long serialVersionUID = 1L;

    /**
     * Search kind this row answers to; set by whoever builds the row, never read here beyond its
     * getter.
     */
    private int searchType;
    private int id;
    private PicUrl imageUrl;
    private String titleText;
    private String subText;
    private int count;
    private int groupType;

    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public void setSearchType(int type) {
        this.searchType = type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public PicUrl getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(PicUrl picUrl) {
        this.imageUrl = picUrl;
    }

    @Override
    public String getTitleText() {
        return titleText;
    }

    @Override
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public String getSubText() {
        return subText;
    }

    @Override
    public void setSubText(String subText) {
        this.subText = subText;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The count as a decimal string with no grouping or limit, e.g. 12 gives "12" and 0 gives "0".
     */
    @Override
    public String getCountText() {
        return String.valueOf(count);
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Tag, sex and top flag do not apply to a fixed row, so each is always 0.
     */
    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public int getSex() {
        return 0;
    }

    @Override
    public int getATop() {
        return 0;
    }

    /**
     * All four sort keys return titleText, so a null title gives null for every key and any
     * comparator must cope with that.
     */
    @Override
    public String getSortObject1() {
        return titleText;
    }

    @Override
    public String getSortObject2() {
        return titleText;
    }

    @Override
    public String getSortObject3() {
        return titleText;
    }

    @Override
    public String getSortObject4() {
        return titleText;
    }
}
