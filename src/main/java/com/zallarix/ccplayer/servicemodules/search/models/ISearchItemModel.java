/*
 * Defines the common shape of one search result row: its type, id, image, title, subtitle, count,
 * group and a few display flags. It also includes the sort keys inherited from OnSort.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.session.models.OnSort;

public interface ISearchItemModel extends OnSort {

    int getSearchType();

    void setSearchType(int type);

    int getId();

    void setId(int id);

    /**
     * Implementations may build the PicUrl lazily.
     */
    PicUrl getImageUrl();

    void setImageUrl(PicUrl picUrl);

    String getTitleText();

    void setTitleText(String titleText);

    String getSubText();

    void setSubText(String subText);

    int getCount();

    void setCount(int count);

    String getCountText();

    int getGroupType();

    void setGroupType(int groupType);

    int getTag();

    int getSex();

    int getATop();

}
