/*
 * Maps a click on a setting row to BaseSettingFragment.onItemClick with the row's viewType, looked
 * up by position in the fragment's items list.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.me.activities.SettingAdapter;
import com.zallarix.util.AppLogger;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final BaseSettingFragment fragment;

    SettingItemClickListener(BaseSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                               long id) {
        try {
            SettingAdapter.SettingItem item = fragment.items.get
                    (position);
            fragment.onItemClick(item.viewType);
        } catch (Throwable e) {
            // Any failure, such as a position outside items, is swallowed; it is logged with its
            // stack only when logging is enabled.
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(fragment.getClassSimpleName(),
                        e);
            }
        }
    }
}
