/*
 * Shows a comic's directory in a list with pull-to-refresh turned off, and highlights the entry
 * whose url CommonDataManager stores under the comic id. bindData creates the presenter, builds
 * the adapter on the presenter's info list and loads the directory for the id taken from the
 * arguments. onDirectoryLoaded fills in the title and description, reapplies the reverse order
 * chosen through RadioCheckedListener and forces a selection. onResume selects again without
 * forcing, so the highlight moves only when the stored url differs from currentUrl. Clicking a row
 * opens the detail screen for that entry.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;
import com.zallarix.ccplayer.servicemodules.comic.ComicDirectoryPresenter;
import com.zallarix.ccplayer.servicemodules.comic.activities.ComicDetailActivity;
import com.zallarix.ccplayer.servicemodules.comic.adapters.ComicDirectoryAdapter;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicDirectory;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class ComicDirectoryFragment extends BaseXListViewFragment<ComicDirectory.ComicInfo> implements ComicContract.ComicDirectoryCallback {

    /**
     * Read from the "id" argument; stays 0 when there are no arguments.
     */
    private int comicId;

    private RadioGroup radioGroup;

    private TextView contentView;

    ComicDirectoryPresenter presenter;

    /**
     * Url last matched by selectCurrent; lets an unforced selection skip the scan when the stored
     * url has not changed.
     */
    private String currentUrl;

    /**
     * Written by RadioCheckedListener, which is why it is package-private; reapplied to the
     * presenter when a directory arrives.
     */
    boolean inverted = false;

    private ComicDirectoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            comicId = arg.getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comic_directory, container, false);
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        radioGroup = view.findViewById(R.id.radioGroup);
        contentView = view.findViewById(R.id.contentTv);
    }

    @Override
    protected void bindData() {
        getXListView().showFooterHint(true, "");
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        presenter = new ComicDirectoryPresenter(this);
        // Needs the presenter created just above, since the adapter is built on
        // presenter.getComicInfoList().
        adapter = new ComicDirectoryAdapter(getActivity(), presenter.getComicInfoList());
        setAdapter(adapter);
        super.bindData();
        // Pull-to-refresh is disabled; the directory is loaded once, on the next line.
        getListView().setMode(PullToRefreshBase.Mode.DISABLED);
        presenter.loadDirectory(comicId);
    }

    @Override
    protected void setListener() {
        super.setListener();
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
    }

    @Override
    public void onDirectoryLoaded(ComicDirectory comic) {
        // For a directory marked null only succeed() runs, which ends the loading state without
        // changing the list.
        if (!comic.isNull()) {
            setTitleBarTitle(comic.getName());
            contentView.setText(comic.getDesc());

            // Only true is pushed here; when inverted is false the presenter keeps whatever order
            // it already has.
            if (inverted) {
                presenter.setReversed(true);
            }

            selectCurrent(comic.getComicInfo(), true);
            getAdapter().notifyDataSetChanged();

        }
        succeed();
    }

    /**
     * Looks up the stored url for comicId. If that url is non-empty and either refresh is true or
     * it differs from currentUrl, the first item with the same url is selected and scrolled to.
     * Returns true only on a match; callers then call notifyDataSetChanged. Example: if the stored
     * url equals currentUrl and refresh is false, it returns false without scanning.
     */
    public boolean selectCurrent(ArrayList<ComicDirectory.ComicInfo> comicInfoList, boolean refresh) {

        boolean success = false;
        String stringValue = CommonDataManager.getInstance().getStringValue(comicId);

        if (!TextUtils.isEmpty(stringValue) && (refresh || !TextUtils.equals(currentUrl, stringValue))) {
            for (int i = 0; i < comicInfoList.size(); i++) {
                ComicDirectory.ComicInfo info = comicInfoList.get(i);
                if (TextUtils.equals(info.getUrl(), stringValue)) {
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.debug("ComicDirectory", "current : " + stringValue);
                    }
                    currentUrl = stringValue;
                    adapter.setSelectedPosition(i);
                    // Posted rather than run directly, so the scroll happens on a later UI-thread
                    // pass after the caller's notifyDataSetChanged.
                    getListView().post(new ScrollToPositionTask(this, i));
                    success = true;
                    break;
                }
            }
        }
        return success;
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter and adapter exist only after bindData, so an earlier resume does nothing.
        if (presenter != null && getAdapter() != null) {
            if (selectCurrent(presenter.getComicInfoList(), false)) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDirectoryFailed(String msyMsg, int errorCode) {
        fail();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {

        ComicDirectory.ComicInfo cartoon = getAdapter().getItem(position);
        if (cartoon != null) {
            // Builds a minimal Comic from the entry's id, title and url for the detail screen.
            Comic comic = new Comic();
            comic.setId(cartoon.getId());
            comic.setTitle(cartoon.getTitle());
            comic.setYouxinUrl(cartoon.getUrl());
            // On supported platforms the third argument follows the config's full-screen flag;
            // elsewhere it is always true.
            if (AppConstants.isSupportedPlatform()) {
                ComicDetailActivity.start(getContext(), comic, AppConfigManager.getInstance().canFullScreen());
            } else {
                ComicDetailActivity.start(getContext(), comic, true);
            }
        }
    }

}
