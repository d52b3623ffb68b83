package com.zallarix.ccplayer.servicemodules.discovery;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig.DiscoveryItem;
import com.zallarix.ccplayer.servicemodules.discovery.models.WTDiscoverOpt;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the grouped items of the discovery tab (TYPE_DISCOVERY) or of the "me" tab (TYPE_ME)
 * from the dynamic config, keeps their red points in step with the app's counts, loads the
 * discovery options from the API and opens an item when it is clicked. The group lists and the
 * group map are kept and updated in place, so adapters built over them show every refresh.
 */
public class DiscoveryManager {

    /**
     * Told when an item of a type was clicked, e.g. its red point was cleared.
     */
    public interface DiscoveryCallback {
        void onTypeClicked(String type);
    }

    private final Context context;
    private DiscoveryCallback callback;
    private final int itemType;
    /**
     * Keys are "group" plus the list index in config order, e.g. three lists give group0, group1
     * and group2.
     */
    private final ArrayList<String> groupKeys = new ArrayList<>();
    private final ArrayMap<String, List<DiscoveryItem>> groupItems = new ArrayMap<>();
    private final RedPoint redPoint = new RedPoint();
    private final Object requestTag = new Object();

    public DiscoveryManager(Context context, DiscoveryCallback callback, int itemType) {
        this.context = context;
        this.callback = callback;
        this.itemType = itemType;
    }

    /**
     * Builds the groups from the config; group i gets the key "group" + i.
     */
    public void refreshData() {
        List<List<DiscoveryItem>> lists = AppConfigManager.getInstance().getListItems(itemType);
        // Both are cleared and refilled, never reassigned, so references already handed out
        // through the getters stay valid.
        groupKeys.clear();
        groupItems.clear();
        for (int i = 0; i < lists.size(); i++) {
            String key = "group" + i;
            groupKeys.add(key);
            groupItems.put(key, lists.get(i));
        }
        // Red points are worked out again here because the rebuilt groups may hold new items.
        updateRedPoints();
    }

    /**
     * Clears the group-head marks, which a flat list sets again on each group's first item.
     */
    public void clear() {
        for (List<DiscoveryItem> items : groupItems.values()) {
            for (DiscoveryItem item : items) {
                item.setGroupHead(false);
            }
        }
    }

    public ArrayList<String> getGroupKeys() {
        return groupKeys;
    }

    public ArrayMap<String, List<DiscoveryItem>> getGroupItems() {
        return groupItems;
    }

    /**
     * Null for a key that refreshData did not create.
     */
    public List<DiscoveryItem> getItems(String groupKey) {
        return groupItems.get(groupKey);
    }

    /**
     * Sets each item's red point from the counts (messages as a number, new fans as a number,
     * timeline news as a dot) and sums them into the tab's red point: a number when any item
     * shows one, else a dot when any item shows one.
     */
    private void updateRedPoints() {
        int count = 0;
        boolean dot = false;
        for (List<DiscoveryItem> items : groupItems.values()) {
            for (DiscoveryItem item : items) {
                RedPoint point = item.getRedPoint();
                // Items of any other type, or with a null type, keep whatever count and mode their
                // red point already has, and still add to the total below.
                if (TextUtils.equals(item.getType(), "session")) {
                    point.setRedPointCount(RedPoint.getAllRedPointCount());
                    point.setDisplayMode(2);
                } else if (TextUtils.equals(item.getType(), "fans")) {
                    point.setRedPointCount(RedPoint.getRedPointCount(4));
                    point.setDisplayMode(2);
                } else if (TextUtils.equals(item.getType(), "timeline")) {
                    point.setRedPointCount(RedPoint.getRedPointCount(5));
                    point.setDisplayMode(1);
                }
                // A red point with a positive count but a mode other than 1 or 2 adds nothing.
                if (point.getRedPointCount() > 0) {
                    if (point.getDisplayMode() == 2) {
                        count += point.getRedPointCount();
                    } else if (point.getDisplayMode() == 1) {
                        dot = true;
                    }
                }
            }
        }
        // Example: session 3, fans 2 and timeline news give count 5 in mode 2. Only timeline news
        // gives count 1 in mode 1. Nothing gives 0 in mode 0.
        redPoint.setRedPointCount(count > 0 ? count : (dot ? 1 : 0));
        redPoint.setDisplayMode(count > 0 ? 2 : (dot ? 1 : 0));
    }

    /**
     * Counts are recomputed on every call, and the same RedPoint instance is always returned.
     */
    public RedPoint getRedPoint() {
        updateRedPoints();
        return redPoint;
    }

    /**
     * Walks every item of every group. It is false before refreshData has run or when the config
     * has no items.
     */
    public boolean containsItem(String type) {
        for (List<DiscoveryItem> items : groupItems.values()) {
            for (DiscoveryItem item : items) {
                if (TextUtils.equals(item.getType(), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the API for the discovery options; the answer goes to the given callback.
     */
    public void loadOpts(Object host, JsonCallback<LzyResponse<WTDiscoverOpt>> loadCallback) {
        // The request carries requestTag so that release() can cancel it.
        ApiRequests.getDiscoverOpt(context, requestTag, loadCallback);
    }

    /**
     * Keeps the loaded options (also in the config) and builds the groups again.
     */
    public void updateOpts(WTDiscoverOpt opts) {
        // The config is updated first because refreshData reads the groups back from it.
        AppConfigManager.getInstance().setDiscoverOpt(opts);
        refreshData();
    }

    public void handleItemClick(DiscoveryCallback host, DiscoveryItem item) {
        // The host becomes the share callback only when it implements ShareDialog.ShareCallback,
        // otherwise null is passed.
        ShareDialog.ShareCallback shareCallback = host instanceof ShareDialog.ShareCallback
                ? (ShareDialog.ShareCallback) host : null;
        AppConfigManager.getInstance().onDiscoveryItemClick(shareCallback, context, host, item);
    }

    /**
     * Cancels the requests still running and lets the screen go.
     */
    public void release() {
        // Cancelling by tag stops only requests sent with requestTag, which here are those from
        // loadOpts.
        OkGo.getInstance().cancelTag(requestTag);
        callback = null;
    }
}
