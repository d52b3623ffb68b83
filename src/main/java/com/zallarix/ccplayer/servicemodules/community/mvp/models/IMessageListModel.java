/*
 * Contract for paged loading of post messages and access to the list held locally.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.community.models.PostMsg;

import java.util.List;

/**
 * Extending DataCallbacks lets Listener be named here without qualification.
 */
public interface IMessageListModel extends DataCallbacks {

    void getMessageList(Object tag,int from,int type, Listener<List<PostMsg>> callback);

    MessageList getLocalData();
}
