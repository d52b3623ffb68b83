/*
 * Shows the chat session list: either the account's stored sessions, loaded at creation, or a fans
 * group's sessions passed in the arguments. Session-list events reload it on the main thread
 * through SessionListLoadTask. A tap opens a chat or the fans screen, and a long press offers
 * delete and pin actions through SessionItemClickListener. Deleting updates the list, the database
 * and the saved session list together. The fragment is registered with EventBus from onCreate
 * until onDestroy, so events only reach it in that span.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.FansSessionActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.adapters.WhisperPosAdapter;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表: the sessions of the account (loadType 0), or the fans group's sessions (loadType 1)
 * when started from FansSessionActivity with a list.
 */
public class SessionFragment extends BaseXListViewFragment<WhisperPos> {

    /**
     * Long-press menu labels: delete, pin and unpin; the menu shows delete together with whichever
     * pin label fits the session.
     */
    static final String[] MENU_ITEMS = {"删除会话", "置顶会话", "取消置顶"};

    /**
     * 0 for the account's own list, 1 when a fans list came in the arguments; it decides whether
     * the title bar shows.
     */
    int loadType;
    final List<WhisperPos> whisperList = new ArrayList<>();
    WhisperPos selectedWhisper;
    private WhisperPosAdapter whisperAdapter;

    public static SessionFragment newInstance(Serializable fansSessions) {
        SessionFragment fragment = new SessionFragment();
        Bundle args = new Bundle();
        args.putSerializable("fansSessions", fansSessions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable fans = getArguments() == null ? null : getArguments().getSerializable("fansSessions");
        // Any List under the key is taken as fans sessions without checking its elements; anything
        // else, including missing arguments, falls back to the stored session list.
        if (fans instanceof List) {
            loadType = 1;
            whisperList.addAll((List<WhisperPos>) fans);
        } else {
            whisperList.addAll(WhisperSessionList.loadSessionList());
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_base_title_bar_xlistview;
    }

    @Override
    protected void bindData() {
        super.bindData();
        whisperAdapter = new WhisperPosAdapter(getActivity(), whisperList);
        getListView().setAdapter(whisperAdapter);
        getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (mTitleBar != null) {
            // The title is set in both modes, but it is only visible for a fans list.
            mTitleBar.setVisibility(loadType == 0 ? View.GONE : View.VISIBLE);
            mTitleBar.setTitle("粉丝消息");
        }
        onListLoaded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WhisperSessionList sessionList) {
        // The reload runs later on the handler; with no handler the event is dropped.
        if (getHandler() != null) {
            getHandler().post(new SessionListLoadTask(this, sessionList));
        }
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        CommonDataManager.getInstance().updateSession(false, true, true);
        // Asks the data manager to refresh the sessions, then runs SessionRefreshTask one second
        // later.
        getHandler().postDelayed(new SessionRefreshTask(this), 1000);
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the list, such as -1 or one past the end, is ignored.
        if (position < 0 || position >= whisperList.size()) {
            return;
        }
        WhisperPos pos = whisperList.get(position);
        if (pos.isFansGroup()) {
            // A fans group row opens its own screen with a copy of its fans sessions instead of a
            // chat.
            FansSessionActivity.launch(getActivity(), new ArrayList<>(pos.getFansGroup()));
            return;
        }
        // Source 7, as a tapped message notification opens a session of this list (HomeIntentHandler):
        // the chat starts from the messages of the last offline sync and asks the server for more.
        BaseWhisperActivity.startSessionWithUnread(getActivity(), PersonalWhisperActivity.class, pos.rId,
                String.valueOf(pos.getName()), 7, pos.sType, pos.getUnread());
        // Unread is cleared only after the chat has started, so the chat receives the count from
        // before the tap.
        pos.setUnread(0);
        notifyListChanged();
    }

    @Override
    protected boolean handleOnItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= whisperList.size()) {
            return false;
        }
        selectedWhisper = whisperList.get(position);
        // Two items: delete, then unpin for a pinned session or pin otherwise.
        String[] items = {MENU_ITEMS[0], selectedWhisper.isTop() ? MENU_ITEMS[2] : MENU_ITEMS[1]};
        showMiddleDialog(items, new SessionItemClickListener(this));
        return true;
    }

    void notifyListChanged() {
        if (whisperAdapter != null) {
            whisperAdapter.notifyDataSetChanged();
        }
    }

    /** Scrolls to the given session when the list holds it. */
    void restorePosition(WhisperPos pos) {
        int index = pos == null ? -1 : whisperList.indexOf(pos);
        if (index >= 0 && getListView() != null) {
            // Header views shift the rows, so the index is offset by their count: index 2 with one
            // header selects row 3. A null or absent session gives -1 and no scroll.
            getListView().setSelection(index + getListView().getHeaderViewsCount());
        }
    }

    /** Shows the empty hint when no session is left. */
    void onListLoaded() {
        setEmptyTipsForNoData(promptNoData());
    }

    void deleteSession(WhisperPos pos) {
        if (pos == null) {
            return;
        }
        // The row leaves the screen first. A fans group's sessions are deleted on a new thread, a
        // plain session straight from the database, and then the remaining list is saved.
        whisperList.remove(pos);
        notifyListChanged();
        onListLoaded();
        if (pos.isFansGroup()) {
            new Thread(new WhisperDeleteTask(this, pos)).start();
        } else {
            WhisperDao.deleteSession(pos.rId, pos.sType, true);
        }
        CommonDataManager.getInstance().saveWhisperPosList(whisperList);
    }

    /** Moves an unpinned session behind the pinned ones, in time order. */
    void reorderSession(WhisperPos pos) {
        // The session is taken out, then put back before the first row that is neither pinned nor
        // newer. With [pinned, 500, 300] and the session at 400, the scan passes 0 and 1 and
        // inserts at 2.
        whisperList.remove(pos);
        int i = 0;
        while (i < whisperList.size() && (whisperList.get(i).isTop() || whisperList.get(i).newstTime > pos.newstTime)) {
            i++;
        }
        // Equal times stop the scan, so the session goes ahead of rows as new as itself. The
        // adapter is not notified here, so callers call notifyListChanged to show the change.
        whisperList.add(i, pos);
    }

    @Override
    public void onDestroy() {
        // Unregistering before the superclass teardown stops events reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
