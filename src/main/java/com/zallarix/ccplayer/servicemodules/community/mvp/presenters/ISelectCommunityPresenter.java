/*
 * Presenter contract for fetching the community list with a tag and a request type.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;

public interface ISelectCommunityPresenter extends IBasePresenter {
    void getCommunityList(Object tag, int requestType);
}
