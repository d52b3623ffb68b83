package com.zallarix.ccplayer.servicemodules.shares;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.widget.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom share sheet: shows a ShareView and turns the picked item into a ShareMsg from the
 * provider, handed to ThirdPartyShareActivity (WeChat, moments, QQ, Weibo, in-app friend) or, for
 * the copy-link item, copied to the clipboard. The filter lists the item keys to leave out.
 */
public class ShareDialog implements ShareView.ShareItemClickListener {

    /** Share targets only: the post-management items are left out. */
    public static final String[] DEFAULT_FILTERS = {"REPORT", "DELETE_TIE_ZI", "LOCK_AND_UNLOCK_TIE_ZI",
            "SET_AND_CANCEL_SET_TOP", "SET_AND_CANCEL_SET_RED", "MOVE_COMMUNITY"};
    /**
     * Both names refer to the very array of DEFAULT_FILTERS, not copies, so changing an element
     * changes all three.
     */
    public static final String[] SHARE_TYPE = DEFAULT_FILTERS;
    public static final String[] DEFAULT_SHARE_ITEMS = DEFAULT_FILTERS;
    /** Third-party platforms only. */
    public static final String[] DEFAULT_PLATFORMS = {"YXT", "YXF", "COPY_LINK", "REPORT", "DELETE_TIE_ZI",
            "LOCK_AND_UNLOCK_TIE_ZI", "SET_AND_CANCEL_SET_TOP", "SET_AND_CANCEL_SET_RED", "MOVE_COMMUNITY"};
    public static final int DEFAULT_MODE = 0;

    private final BaseActivity activity;
    private final ShareMsgProvider provider;
    private final String[] filter;
    private final ArrayMap<String, Integer> titleMap;
    /**
     * Only stored here and handed out by getCollectId.
     */
    private final int collectId;
    private final int id;
    private String shortUrl;

    public ShareDialog(BaseActivity activity, String[] filter, ShareMsgProvider provider) {
        this(activity, 0, 0, filter, null, provider);
    }

    public ShareDialog(BaseActivity activity, int collectId, String[] filter, ShareMsgProvider provider) {
        this(activity, collectId, 0, filter, null, provider);
    }

    /** Mode {@link #DEFAULT_MODE} shares with the default filters; the flag keeps the copy-link item. */
    public ShareDialog(BaseActivity activity, int mode, boolean withLink, ShareMsgProvider provider) {
        // mode plays no part. Without the link, YXT, YXF and COPY_LINK are filtered too, on top of
        // the post-management items.
        this(activity, 0, 0, withLink ? DEFAULT_FILTERS : DEFAULT_PLATFORMS, null, provider);
    }

    public ShareDialog(BaseActivity activity, int collectId, int id, String[] filter,
                       ArrayMap<String, Integer> titleMap, ShareMsgProvider provider) {
        this.activity = activity;
        this.collectId = collectId;
        this.id = id;
        // null gives the defaults; an empty array leaves nothing out.
        this.filter = filter == null ? DEFAULT_FILTERS : filter;
        this.titleMap = titleMap;
        this.provider = provider;
    }

    /** Reads a server filter such as "QQ,WB" (commas, semicolons or blanks); empty gives the defaults. */
    public static String[] parseFilter(String filterStr) {
        // A string of blanks counts as empty.
        if (TextUtils.isEmpty(filterStr) || TextUtils.isEmpty(filterStr.trim())) {
            return DEFAULT_FILTERS;
        }
        // " QQ; WB,,WXF " gives {"QQ", "WB", "WXF"}: trimming first avoids an empty first key, and
        // runs of separators count as one. A leading non-blank separator, as in ",QQ", still
        // yields an empty first key.
        return filterStr.trim().split("[,;|\\s]+");
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getCollectId() {
        return collectId;
    }

    public void show() {
        // A new ShareView is built on each call.
        ShareView view = ShareView.createWithTitles(activity, filter, titleMap);
        view.setOnItemClickListener(this);
        activity.showDialog(view, Gravity.BOTTOM);
    }

    public void showDialog() {
        show();
    }

    /** The action number of a share item key, as ShareMsg numbers them; -1 for other items. */
    static int toAction(String key) {
        // A null key throws NullPointerException, as any switch on a String does.
        switch (key) {
            case "YXF": return ShareMsg.SHARE_MSG_ACTION_TYPE_YTF;
            case "WXF": return ShareMsg.SHARE_MSG_ACTION_TYPE_WXF;
            case "WXT": return ShareMsg.SHARE_MSG_ACTION_TYPE_WXT;
            case "QQ": return ShareMsg.SHARE_MSG_ACTION_TYPE_QQ;
            case "WB": return ShareMsg.SHARE_MSG_ACTION_TYPE_WB;
            case "YXT": return ShareMsg.SHARE_MSG_ACTION_TYPE_YXT;
            default: return -1;
        }
    }

    @Override
    public void onShareItemSelected(String key) {
        // The sheet is dismissed first, even when there is no provider and nothing else follows.
        activity.dismissDialog();
        if (provider == null) {
            return;
        }
        if ("COPY_LINK".equals(key)) {
            // The copy-link item asks the provider for the default action's message.
            ShareMsg msg = provider.getShareMsg(ShareMsg.SHARE_MSG_ACTION_TYPE_DEFAULT);
            // The short URL wins when set. Without it and without a message URL, an empty string
            // is copied.
            String link = !TextUtils.isEmpty(shortUrl) ? shortUrl : (msg == null ? null : msg.url);
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("link", link == null ? "" : link));
            ToastUtil.show("链接已复制");
            return;
        }
        int action = toAction(key);
        if (action < 0) {
            // A post-management item goes to the post's page as a ShareTarget event with its state.
            Integer state = titleMap == null ? null : titleMap.get(key);
            EventBus.getDefault().post(new ShareTarget(id, key, state == null ? 0 : state));
            return;
        }
        ShareMsg msg = provider.getShareMsg(action);
        // A null message from the provider ends the tap with nothing shown.
        if (msg != null) {
            // Overrides any action the provider set, so the share screen sees the channel actually
            // picked.
            msg.action = action;
            ThirdPartyShareActivity.start17(activity, msg);
        }
    }

    /** Supplies the message for the picked channel (the ShareMsg action number). */
    public interface ShareMsgProvider {
        ShareMsg getShareMsg(int action);
    }

    /**
     * Adds no methods, so any ShareCallback can serve as the provider.
     */
    public interface ShareCallback extends ShareMsgProvider {
    }
}
