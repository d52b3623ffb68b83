/*
 * Dispatches taps on a trends list and its nested views to the fragment actions and screens they
 * start. Two kinds of caller reach it. One passes no adapter view and a tagged row view; there,
 * position indexes a comment of that trend and starts a reply. The other passes the real adapter
 * view, and the adapter view's id together with the clicked view's id pick the action. Each path
 * first records the row view's position on the fragment.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsFavorActivity;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

class TrendsListItemClickListener implements AdapterView.OnItemClickListener {

    TrendsListItemClickListener(BaseGameHubRefreshListViewFragment fragment) {
        this.fragment = fragment;
    }

    final BaseGameHubRefreshListViewFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
        if (adapterView == null) {
            // Without an adapter view the clicked view carries its Trends as tag
            fragment.recordViewPosition(clickedView);
            Trends trends = (Trends) clickedView.getTag();
            // An out-of-range position, or a trend without comments, does nothing beyond recording
            // the view.
            if (trends != null && trends.getComments() != null && position < trends.getComments().size()) {
                // itemPosition is the key CommentSendListener later saves the draft under.
                fragment.itemPosition = position;
                TrendsComment comment = trends.getComments().get(position);
                fragment.replyToComment(comment, trends, position);
                return;
            }
        } else {
            // Converts the adapter position to a child index among the visible rows; for example,
            // position 7 with first visible 5 and one header gives 7 - (5 - 1) = 3.
            View view = fragment.getListView().getChildAt(position - (fragment.getListView().getFirstVisiblePosition() - fragment.getListView().getHeaderViewsCount()));
            fragment.recordViewPosition(view);
            Trends trends = fragment.getTrendsFromView(adapterView, clickedView, position);
            // A null trend is only logged, and only when debug logging is on; no action runs.
            if (trends == null) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("动态", "未知错误导致动态为空 onItemClickListener trends=" + null + " position=" + position);
                }
            } else {
                switch (adapterView.getId()) {
                    case android.R.id.list:
                        // Within the main list the clicked view's id decides; ids not listed fall
                        // through with no action.
                        switch (clickedView.getId()) {
                            case R.id.id_bottom_dialog_item_delete:
                                fragment.deleteTrends(trends);
                                break;
                            case R.id.ly_favor:
                                fragment.toggleFavor(trends);
                                break;
                            case R.id.ly_comment:
                                fragment.startReply(trends, position);
                                break;
                            // The avatar and the nickname both open the author's profile.
                            case R.id.head_view:
                            case R.id.tv_trends_nick:
                                VisitUserDetailActivity.startWithProfile(fragment.getActivity(), trends.getUid(), trends.getNickname(),
                                        trends.getAvatar().getUrl());
                                break;
                            case R.id.ly_state_fail:
                                fragment.onTrendsUpdated(trends, false);
                                break;
                            // The content text and the more-comments link open the same detail
                            // screen with request code 4.
                            case R.id.tv_trends_content:
                                TrendsDetailActivity.startForResult(fragment.getActivity(), trends.getId(), 4);
                                break;
                            case R.id.tv_delete:
                                fragment.confirmDeleteTrends(trends);
                                break;
                            case R.id.tv_reply_favor:
                                TrendsFavorActivity.start(fragment.getActivity(), trends.getFavors(), trends.getId(),
                                        trends.getFavorTotalCount());
                                break;
                            case R.id.tv_more_comment:
                                TrendsDetailActivity.startForResult(fragment.getActivity(), trends.getId(), 4);
                                break;
                            case R.id.ll_link:
                                // Errors from link handling are caught and logged only when
                                // logging is enabled, so a bad link does not end the click
                                // handling with an exception.
                                try {
                                    fragment.onLinkClick(clickedView);
                                } catch (Exception e) {
                                    if (AppLogger.isLogEnabled()) {
                                        AppLogger.error(fragment.getClassSimpleName(), e);
                                    }
                                }
                                break;
                        }
                        break;
                    // Clicks from a comment list are handed over with the adapter view and
                    // position for onCommentLongClick to interpret.
                    case R.id.lv_reply_comment:
                        fragment.onCommentLongClick(adapterView, position, trends);
                        break;
                }
            }
        }
    }
}
