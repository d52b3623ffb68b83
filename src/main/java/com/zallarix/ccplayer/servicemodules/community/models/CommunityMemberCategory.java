/*
 * Header row in the member list. It holds a title and reports the adapter's category constant as
 * its type, with uid 0 because it stands for no user.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.community.adapers.CommunityMemberAdapter;

/**
 * 社区成员列表中的分类标题行
 */
public class CommunityMemberCategory implements ICommunityMember {

    private String mName;

    public CommunityMemberCategory(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int getUid() {
        return 0;
    }

    @Override
    public int getCategoryType() {
        return CommunityMemberAdapter.S_CATEGORY;
    }
}
