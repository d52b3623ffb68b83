/*
 * Action sheet for comments and floors on two web pages. showMenu fills rows with caller-given ids
 * and shows them, and showActionsAt installs a RecommendActionListener that calls back into
 * confirmDelete, handleAction or showReport. Each of these branches on the context's activity
 * type: on WebSubjectArticleActivity serialNumber is ignored, on WebFloorActivity 1 selects floor
 * behaviour and 2 selects reply behaviour, and any other context does nothing.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.content.Context;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.community.activities.WebFloorActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

public class RecommendMenu extends BottomPopupMenu {

    public RecommendMenu(Context context) {
        super(context);
    }

    public void showMenu(Integer[] ids, String[] texts) {
        showItems(ids, texts);
        show();
    }

    public void showFloorActions(final Recommend mRecommend, final int from) {
        // Passes -1 as serialNumber, which matches neither 1 nor 2, so on WebFloorActivity all
        // three actions do nothing while on the article page they still run.
        showActionsAt(mRecommend, from, -1);
    }

    /**
     * from becomes the floor sent with delete requests, and serialNumber picks the branch in all
     * three actions.
     */
    public void showActionsAt(final Recommend mRecommend, final int from, final int serialNumber) {
        super.setOnItemClickListener(new RecommendActionListener(this, mRecommend,
                from, serialNumber));
    }

    final void confirmDelete(final Recommend mRecommend, int from, int serialNumber) {
        // Each branch only shows a confirm dialog whose delete button owns the request, so nothing
        // is sent until the user confirms.
        if (context instanceof WebSubjectArticleActivity) {
            WebSubjectArticleActivity activity = (WebSubjectArticleActivity) context;
            activity.showCommonDialog(AppInfoUtil.getString2(R.string.ask_delete_floor),
                    AppInfoUtil.getString2(R.string.hint_delete_all_tiezi_comments),
                    AppInfoUtil.getString2(R.string.cancel), null,
                    AppInfoUtil.getString2(R.string.delete),
                    new DeleteArticleClickListener(this, mRecommend, activity, from));
        } else if (context instanceof WebFloorActivity) {
            WebFloorActivity activity = (WebFloorActivity) context;
            if (serialNumber == 1) {
                activity.showCommonDialog(AppInfoUtil.getString2(R.string.ask_delete_floor),
                        AppInfoUtil.getString2(R.string.hint_delete_all_tiezi_comments),
                        AppInfoUtil.getString2(R.string.cancel), null,
                        AppInfoUtil.getString2(R.string.delete),
                        new DeleteFloorClickListener(this, mRecommend, activity, from));
            } else if (serialNumber == 2) {
                // The reply variant uses the shorter dialog form, with only a message, a delete
                // label and a listener.
                activity.showCommonDialog(AppInfoUtil.getString2(R.string.ask_delete_comment),
                        AppInfoUtil.getString2(R.string.delete),
                        new DeleteReplyClickListener(this, mRecommend, activity, from));
            }
        }
    }

    void handleAction(Recommend mRecommend, int serialNumber) {
        if (context instanceof WebSubjectArticleActivity) {
            // A lock value of 1 blocks the action with a toast; the floor page shows the same text
            // with an alert icon.
            if (mRecommend.getExtInfo().getLock() == 1) {
                ToastUtil.showToast(AppInfoUtil.getString2(R.string.post_is_lock));
            } else {
                // The action continues only when checkUserPan returns false.
                if (!((WebSubjectArticleActivity) context).checkUserPan()) {
                    ((WebSubjectArticleActivity) context).startToFloorActivity(mRecommend.getId(), 0, 2);
                }
            }
        } else if (context instanceof WebFloorActivity) {
            // serialNumber 1 goes through the lock and visitor checks, while 2 hands the recommend
            // straight to showReplyComment without them.
            if (serialNumber == 1) {
                if (mRecommend.getExtInfo().getLock() == 1) {
                    ToastUtil.showIconToast(AppInfoUtil.getString2(R.string.post_is_lock), context, R.drawable.icon_alert);
                } else {
                    if (!((WebFloorActivity) context).checkUserPan()) {
                        // When redirectIfVisitor returns true the reply target is set at once with
                        // a hint built from the floor number, e.g. floor 5 gives "评论5楼". Otherwise
                        // the chat keyboard opens 100 ms later through ReplyHintRunnable with the
                        // same hint.
                        if (LoginControlActivity.redirectIfVisitor(context, null, EBLogin.OPERATE_REPLY)) {
                            ((WebFloorActivity) context).newFloorReplyParam("评论" + mRecommend.getExtInfo().getFloor() + "楼");
                        } else {
                            TaskManager.runUIDelayed(new ReplyHintRunnable(this, mRecommend), 100);
                        }
                    }
                }
            } else if (serialNumber == 2) {
                ((WebFloorActivity) context).showReplyComment(mRecommend);
            }
        }
    }

    final void showReport(Recommend mRecommend, int from) {
        if (context instanceof WebSubjectArticleActivity) {
            ((WebSubjectArticleActivity) context).showReportDialog(mRecommend);
        } else if (context instanceof WebFloorActivity) {
            // from here is the serialNumber captured by the listener: 1 reports the floor and 2
            // reports the reply.
            if (from == 1) {
                ((WebFloorActivity) context).showReportDialog(mRecommend);
            } else if (from == 2) {
                ((WebFloorActivity) context).showPostReplyReportDialog(mRecommend);
            }
        }
    }

    @Override
    protected void onItemSelected(int position) {
        //do nothing
    }

}
