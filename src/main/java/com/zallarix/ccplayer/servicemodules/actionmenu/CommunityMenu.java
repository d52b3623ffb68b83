/*
 * Two-row menu tagged by index. Tag 0 runs a permission check through PostBarControlUtil, and once
 * it is granted CommunityPermissionCallback opens the scanning activity; tag 1 opens the
 * communities web page. The constructor fills the rows but does not display them, so callers still
 * call show.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.content.Context;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

public class CommunityMenu extends BottomPopupMenu {
    private String[] items = {
            AppInfoUtil.getString2(R.string.scan_it),
            AppInfoUtil.getString2(R.string.create_community)};

    public CommunityMenu(Context context) {
        super(context);
        showTexts(items);
    }

    @Override
    protected void onItemSelected(int position) {
        // Tags come from showTexts as row indexes, so any value outside 0..1 is ignored.
        if (position < 0 || position > items.length - 1) return;
        switch (position) {
            case 0:
                PostBarControlUtil.checkPermission(context,
                        new CommunityPermissionCallback(this));
                break;
            case 1:
                WebActivity.open(context, ApiUrls.getCommunitiesPageUrl());
                break;
            default:
                break;
        }
    }
}
