package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;

/**
 * 列表项模型
 */
public interface IContactsItemModel extends ISearchItemModel{

    /**
     * 获取类型
     * @return
     */
    int getType();

    /**
     * 获取VIP类型
     * @return
     */
    int getVip();


    /**
     * 设置VIP类型
     */
    void setVip(int vip);

    /**
     * 设置选中状态
     * @param type
     */
    void setSelectedType(int type);

    /**
     * 获取选中状态
     * @return
     */
    int getSelectedType();

    /**
     * 设置性别
     */
   void setSex(int sex);

    /**
     * 设置挂件
     * @param pendant
     */
    void setPendant(String pendant);

    /**
     * 获取挂件
     * @return
     */
    String getPendant();

    /**
     * 设置类型
     * @param groupType
     */
    void setType(int groupType);


    /**
     * 设置字母
     * @param sortObject2
     */
    void setSortObject2(int sortObject2);

    /**
     * Sets the alpha string used as sort key 3.
     */
    void setSortObject3(String sortObject3);

    /**
     * Sets sort key 4. In GoodFriend this sets the nickname.
     */
    void setSortObject4(String sortObject4);

    /**
     * Sets sort key 1. GoodFriend ignores this value.
     */
    void  setSortObject1(int sortObject1);
}
