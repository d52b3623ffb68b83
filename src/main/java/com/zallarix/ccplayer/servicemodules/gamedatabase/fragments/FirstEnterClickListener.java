/*
 * Dismisses the fragment's dialog and shows its empty view with the first-enter tip text. Before
 * that, it stores "-1" under the account-scoped key uid + gameId + "first" when the fragment's int
 * value for gameId + "first" is 0.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class FirstEnterClickListener implements View.OnClickListener {
    final DataBaseFragment fragment;

    FirstEnterClickListener(DataBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Only a value of 0 leads to a write, so any other value read here leaves the setting
        // untouched.
        if (this.fragment.getIntValue(this.fragment.gameId + "first") == 0) {
            AppSettings.putString(AppContext.getInstance().getAccount().getUid() + this.fragment.gameId + "first", String.valueOf(-1));
        }

        this.fragment.dismissDialog();
        this.fragment.showEmptyView(EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.first_enter_game_data_empty_tips), "~ \u053E\u2038 \u053E", true), true);
    }
}
