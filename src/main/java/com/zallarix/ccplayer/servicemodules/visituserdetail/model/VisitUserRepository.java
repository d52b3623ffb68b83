/*
 * Keeps one visited user and the tab tags built for it. fetchUser requests the held user's uid,
 * and VisitUserCallback then replaces the user and refreshes the counts. buildTags rebuilds the
 * tags from the app's current user-tab config, and updateTagCounts copies the user's totals into
 * them by type.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.model;

import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;

import java.util.ArrayList;
import java.util.List;

public class VisitUserRepository implements VisitUserModel {
    /**
     * Package-private so VisitUserCallback can replace it; fetchUser sends whatever uid this
     * object holds at the moment it is called.
     */
    VisitUser user = new VisitUser();
    private ArrayList<VisitUserTag> tags = new ArrayList<>();

    @Override
    public void fetchUser(Object tag, int pullMode, DataCallbacks.Listener<VisitUser> callback) {
        ApiRequests.getVisitUser(tag, pullMode, user.getUid(), new VisitUserCallback(this, callback));

    }

    @Override
    public VisitUser getUser() {
        return user;
    }

    public void updateTagCounts() {
        // Tags of any other type keep their current count; before buildTags runs the list is empty
        // and nothing changes.
        for (VisitUserTag tag : tags) {
            if (TextUtils.equals(tag.getType(), "userAlbum")) {
                tag.setCount(user.getPhotoNum());
            } else if (TextUtils.equals(tag.getType(), "userComment")) {
                tag.setCount(user.getArticleComment());
            } else if (TextUtils.equals(tag.getType(), "userPostItem")) {
                tag.setCount(user.getPostNum());
            } else if (TextUtils.equals(tag.getType(), "userTimeLine")) {
                tag.setCount(user.getDynamicNum());
            }
        }
    }

    @Override
    public ArrayList<VisitUserTag> buildTags() {
        // Clearing in place keeps the list already returned to callers in step with later count
        // updates; the new tags start at count 0 until updateTagCounts runs.
        tags.clear();
        List<AppDynamicConfig.DiscoveryItem> discoveryItems = AppConfigManager.getInstance().getCurrentUserTabItems();
        for (AppDynamicConfig.DiscoveryItem dynamicItem : discoveryItems) {
            VisitUserTag tag = new VisitUserTag(dynamicItem);
            tags.add(tag);
        }
        return tags;
    }
}
