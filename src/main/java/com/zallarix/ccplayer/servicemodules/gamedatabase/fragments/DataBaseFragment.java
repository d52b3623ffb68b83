/*
 * Shows a game's database from its url. An empty url shows an empty view with a tip. A url ending
 * in .zip starts a 100 ms timer task and a download handled by an unzip callback. Any other url
 * loads straight into the web view. handleMessage finishes the zip path: message 1 stops the timer
 * and opens indexUrl as a file URL, and message 2 shows progress as the title. The timer is
 * stopped before each new download and on destroy.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;
import com.zallarix.ccplayer.base.BaseWebViewFragment;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.lib.file.StoragePaths;

import java.util.Timer;

/**
 * A game's database: a web page, or a zip of pages that is downloaded, unpacked and shown from
 * its index.html.
 */
public class DataBaseFragment extends BaseWebViewFragment {

    String gameId = "";
    String url = "";
    String title = "";
    String statusKey = "status";
    boolean rememberChoice;
    boolean selecting;
    /**
     * Percent shown in the title on message 2; reset to 0 before each zip download.
     */
    int progress;
    /**
     * Local path of the unpacked index.html; while it is null, message 1 only stops the timer.
     */
    String indexUrl;
    private Timer timer;

    public static DataBaseFragment newInstance(String gameId, String url, String title) {
        DataBaseFragment fragment = new DataBaseFragment();
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Missing or null keys give empty strings, so url is never null when reloadData calls
            // endsWith on it.
            gameId = args.getString("gameId", "");
            url = args.getString("url", "");
            title = args.getString("title", "");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_title_webview, container, false);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // An empty title leaves the title bar as the base class set it.
        if (!TextUtils.isEmpty(title)) {
            setTitleBarTitle(title);
        }
        reloadData();
    }

    void reloadData() {
        if (TextUtils.isEmpty(url)) {
            showEmptyView(EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.first_enter_game_data_empty_tips), "~ \u053E\u2038 \u053E", true), true);
        } else if (url.endsWith(".zip")) {
            progress = 0;
            // Stops any earlier timer first, so a reload never leaves two timers running. The new
            // task first runs after 100 ms, then every 100 ms.
            stopTimer();
            timer = new Timer();
            timer.schedule(new ProgressTimerTask(this), 100, 100);
            // The request is tagged with this fragment, and the unzip callback gets the download
            // directory.
            OkGo.get(url).tag(this).execute(new UnzipCallback(this, StoragePaths.getDownloadDir(), null));
        } else {
            loadUrl(url);
        }
    }

    void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    /**
     * Reads a stored setting as an int: a missing key gives "0", and text that does not parse,
     * e.g. "abc", gives 0.
     */
    int getIntValue(String key) {
        try {
            return Integer.parseInt(AppSettings.getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void showEmptyView(String text, boolean hasDelayEnabled) {
        showDefaultEmptyView(text, hasDelayEnabled);
    }

    void onStatusChosen() {
        dismissDialog();
        // Reloads with the current url once the dialog is closed.
        reloadData();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            stopTimer();
            if (indexUrl != null) {
                loadUrl("file://" + indexUrl);
            }
        } else if (msg.what == 2 && mTitleBar != null) {
            setTitleBarTitle(progress + "%");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so its task stops running once the fragment is gone.
        stopTimer();
        super.onDestroy();
    }
}
