/*
 * Handles taps on a session's menu by matching the tapped row's text against
 * SessionFragment.MENU_ITEMS: entry 0 deletes the fragment's selected session, entry 1 pins it and
 * entry 2 unpins it. Pin and unpin change the shared whisperList, refresh the list, save it
 * through CommonDataManager, then sync the top flag as 1 or 0.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.util.TimeUtils;

/**
 * 右键菜单
 */
class SessionItemClickListener implements AdapterView.OnItemClickListener {

    final SessionFragment fragment;

    SessionItemClickListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each row must be a TextView; text that matches no menu entry does nothing.
        String text = ((TextView) view).getText().toString();
        if (text.equals(SessionFragment.MENU_ITEMS[0])) {
            fragment.deleteSession(fragment.selectedWhisper);
        } else if (text.equals(SessionFragment.MENU_ITEMS[1])) {
            WhisperPos whisper = fragment.selectedWhisper;
            whisper.top = TimeUtils.getCurrentSeconds();
            // Remove before add, so the pinned item moves to index 0 instead of appearing twice in
            // the list.
            fragment.whisperList.remove(whisper);
            fragment.whisperList.add(0, whisper);
            fragment.notifyListChanged();
            CommonDataManager.getInstance().saveWhisperPosList(fragment.whisperList);
            CommonDataManager.getInstance().updateTopAndSync(whisper.sType, whisper.rId, 1, true);
        } else if (text.equals(SessionFragment.MENU_ITEMS[2])) {
            WhisperPos whisper = fragment.selectedWhisper;
            whisper.top = 0;
            // After clearing top, the item goes to reorderSession before the list is redrawn and
            // saved.
            fragment.reorderSession(whisper);
            fragment.notifyListChanged();
            CommonDataManager.getInstance().saveWhisperPosList(fragment.whisperList);
            CommonDataManager.getInstance().updateTopAndSync(whisper.sType, whisper.rId, 0, true);
        }
    }
}
