/*
 * Single operation that asks for community home data by load type.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

public interface ICommunityHomePresenter {
    void getData(int mLoadType);
}
