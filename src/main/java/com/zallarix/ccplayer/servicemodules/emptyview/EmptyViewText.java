/*
 * Builds the strings shown on empty pages. It picks a tip string resource and a face from the
 * runtime class of a fragment or activity, then composeEmptyText fills in defaults and joins the
 * two parts. A type that matches no branch gets the generic no-data tip followed by the default
 * face. EmptyView and EmptyViewFactory use these strings for their descriptions.
 */
package com.zallarix.ccplayer.servicemodules.emptyview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.community.mvp.views.CommunityListFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.UserPostFragment;
import com.zallarix.ccplayer.servicemodules.me.activities.MyCollectionActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.MyDownloadActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.MyGameGiftActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.VisitUserFollowsActivity;
import com.zallarix.ccplayer.servicemodules.me.fragments.GiftCenterFragment;
import com.zallarix.ccplayer.servicemodules.prcommunity.PrMyCollectionListFragment;
import com.zallarix.ccplayer.servicemodules.search.views.SearchResultFragment;
import com.zallarix.ccplayer.servicemodules.session.fragments.SessionFragment;
import com.zallarix.ccplayer.servicemodules.trends.fragments.SubGameHubFragment;
import com.zallarix.ccplayer.servicemodules.trends.fragments.TrendsDetailFragment;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideosCacheActivity;
import com.zallarix.ccplayer.servicemodules.videos.fragments.VideoListFragment;
import com.zallarix.ccplayer.servicemodules.yxcircle.fragments.CircleMemberListFragment;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * 根据Fragment返回空页面提示文字
 */
public class EmptyViewText {

    /**
     * The first matching instanceof branch wins, and subclasses match their parent's branch.
     * isConcernFragment is read only for CommunityListFragment and SessionFragment. isMoBiaoQing
     * false means no face is added when smallContent is empty. mbQinFirst true puts the tip before
     * the face, and false puts the face before the tip.
     */
    public static String getFragmentEmptyText(Fragment fragment, boolean isConcernFragment) {
        String content = "";
        String smallContent = "";
        boolean isMoBiaoQing = true;
        boolean mbQinFirst = true;

        if (fragment instanceof VideoListFragment) {
            content = AppInfoUtil.getString2(R.string.no_content_empty_tips);
            smallContent = "(一。一;;)";
        } else if (fragment instanceof TrendsDetailFragment) {
            content = AppInfoUtil.getString2(R.string.data_deleted_empty_tips);
            smallContent = "~ Ծ‸ Ծ";
        } else if (fragment instanceof SubGameHubFragment) {
            // No face is shown at all here, because smallContent stays empty and the default face
            // is switched off.
            isMoBiaoQing = false;
            content = AppInfoUtil.getString2(R.string.no_yx_circle_content_empty_tips);
        } else if (fragment instanceof GiftCenterFragment) {
            content = AppInfoUtil.getString2(R.string.no_gift_empty_tips);
            smallContent = "(一。一;;)";
        } else if (fragment instanceof CommunityListFragment) {
            // When the flag is false both parts stay empty, so the result is the generic tip plus
            // the default face.
            if (isConcernFragment) {
                content = AppInfoUtil.getString2(R.string.no_concern_community_empty_tips);
                smallContent = "(￣∀￣)";
            }
        } else if (fragment instanceof SessionFragment) {
            if (isConcernFragment) {
                content = AppInfoUtil.getString2(R.string.no_session_empty_tips);
                smallContent = "(一。一;;)";
            } else {
                content = AppInfoUtil.getString2(R.string.msg_fans_session_empty_tips);
                smallContent = "ヾ(ﾟ∀ﾟゞ)";
            }
        } else if (fragment instanceof CircleMemberListFragment) {
            content = AppInfoUtil.getString2(R.string.no_circle_member_empty_tips);
            smallContent = "~(｡•ˇ‸ˇ•｡)";
        } else if (fragment instanceof UserPostFragment) {
            content = AppInfoUtil.getString2(R.string.no_tie_zi_empty_tips);
            smallContent = "(一。一;;)";
        } else if (fragment instanceof PrMyCollectionListFragment) {
            content = AppInfoUtil.getString2(R.string.no_collection_empty_tips);
            smallContent = "(一。一;;)";
        } else if (fragment instanceof SearchResultFragment) {
            SearchResultFragment searchResultFragment = (SearchResultFragment) fragment;
            // With no search key, only the keyword tip is shown. With a key, the face comes before
            // the no-result tip, because mbQinFirst is false.
            if (TextUtils.isEmpty(searchResultFragment.getSearchKey())) {
                isMoBiaoQing = false;
                content = AppInfoUtil.getString2(R.string.no_search_keyword_tips);
            } else {
                content = AppInfoUtil.getString2(R.string.no_search_result_tips);
                mbQinFirst = false;
                smallContent = "(ಥ _ ಥ)";
            }
        }

        return composeEmptyText(mbQinFirst, content, smallContent, isMoBiaoQing);
    }

    /**
     * Same as getFragmentEmptyText with isConcernFragment false, so SessionFragment gets the fans
     * text.
     */
    public static String getEmptyText(Fragment fragment) {
        return getFragmentEmptyText(fragment, false);
    }

    /**
     * Activity counterpart of getFragmentEmptyText. The text always comes tip first with a face,
     * and an unmatched context falls back to the generic tip plus the default face.
     */
    public static String getActivityEmptyText(Context context) {
        String smallText = "";
        String content = "";
        if (context instanceof MyCollectionActivity) {
            content = AppInfoUtil.getString2(R.string.no_collection_empty_tips);
            smallText = "(一。一;;)";
        } else if (context instanceof VideosCacheActivity) {
            content = AppInfoUtil.getString2(R.string.no_offline_video_empty_tips);
            smallText = "(一。一;;)";
        } else if (context instanceof VisitUserFollowsActivity) {
            content = AppInfoUtil.getString2(R.string.no_concern_games_empty_tips);
            smallText = "(一。一;;)";
        } else if (context instanceof MyDownloadActivity) {
            content = AppInfoUtil.getString2(R.string.no_download_content_empty_tips);
            smallText = "(一。一;;)";
        } else if (context instanceof MyGameGiftActivity) {
            content = AppInfoUtil.getString2(R.string.no_obtain_gift_empty_tips);
            smallText = "(一。一;;)";
        }

        return buildEmptyText(content, smallText, true);
    }

    /**
     * Always puts the tip first and the face after it.
     */
    public static String buildEmptyText(String prefixText, String smallText, boolean isMoBiaoQing) {
        return composeEmptyText(true, prefixText, smallText, isMoBiaoQing);
    }

    /**
     * An empty prefix becomes the generic no-data tip, and an empty smallText becomes the default
     * face only when isMoBiaoQing is true. For example, (false, "T", "F", true) gives "FT", and
     * (true, "", "", false) gives the generic tip alone.
     */
    public static String composeEmptyText(boolean mbQinFirst, String prefixText, String smallText, boolean isMoBiaoQing) {
        if (TextUtils.isEmpty(prefixText)) {
            prefixText = AppInfoUtil.getString2(R.string.custom_no_data_empty_tips);
        }

        if (TextUtils.isEmpty(smallText) && isMoBiaoQing) {
            smallText = "…(⊙＿⊙；)…";
        }

        return mbQinFirst ? prefixText + smallText : smallText + prefixText;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String identityText(String text) {
        return text;
    }

}
