/*
 * Contract of the calls the screen makes on its presenter: lifecycle hooks, argument restore,
 * paged loading, refresh, item clicks, list type and empty text.
 */
package com.zallarix.ccplayer.servicemodules.fans.presenter;

import android.os.Bundle;

public interface FansView {
    public int getFansType();

    void restoreArguments(Bundle arguments);

    /**
     * 加载粉丝
     * @param page
     */
    void loadFans(int page);

    void onStop();

    void onStart();

    void onPause();

    void onRefresh();

    /**
     * 点击用户条目
     * @param position
     */
    public void onItemClick(int position);

    public String getEmptyTips();
}
