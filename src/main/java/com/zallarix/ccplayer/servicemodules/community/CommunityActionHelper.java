/*
 * Handles user actions on community post list items: it turns clicks on row controls and
 * bottom-menu entries into network requests for hide, delete, recommend, elite, candy, like and
 * report. On success, it writes the server result back into the shared item model and, where
 * needed, removes the item from the caller's list and refreshes its adapter. Every request carries
 * this instance's random tag, so onDestroy cancels them all together. The post last used for a
 * candy or like is remembered, so handleOnEventMainThread can replay that action after a login
 * event. showBottomDialog builds the menu entries and passes this helper, the item, the list and
 * the adapter to CommunityPostMenu.
 */
package com.zallarix.ccplayer.servicemodules.community;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.actionmenu.BottomPopupMenu;
import com.zallarix.ccplayer.servicemodules.actionmenu.CommunityPostMenu;
import com.zallarix.ccplayer.servicemodules.community.models.FavorModel;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.recommend.adapters.RecommendAdapter;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Generic over the item model, so callbacks can update list entries in place through
 * ICommunityModel setters. It implements OkGo.b by supplying getOkGoTag, and every request made
 * here passes that tag.
 */
public class CommunityActionHelper<T extends CommunityActionHelper.ICommunityModel> implements OkGo.b{

    /**
     * Random value created per instance, so cancelling by this tag affects only this helper's
     * requests and not those of other screens.
     */
    private String mUUID;
    /**
     * Tid of the post on which a candy or like was last tried. It is set before the login
     * redirect, so handleOnEventMainThread can find that post again after login.
     */
    private int mCurrentPostId;
    BaseActivity mActivity;
    /**
     * Chooses which management entries showBottomDialog offers. It is fixed at construction.
     */
    private boolean mIsYXCircle = false;

    public CommunityActionHelper(BaseActivity activity, boolean isYXCircle){
        mUUID = UUID.randomUUID().toString();
        this.mActivity = activity;
        this.mIsYXCircle = isYXCircle;
        mTHomePageTabBottomPopUpDialog = new CommunityPostMenu<>(activity);
    }

    private boolean isYXCircle(){
        return mIsYXCircle;
    }

    @Override public String getOkGoTag() {
        return mUUID;
    }

    public void setOkGoTag(String tag) {

    }

    /**
     * Call when the owning screen is destroyed. It cancels every request still pending under this
     * helper's tag.
     */
    public void onDestroy(){
        OkGo.getInstance().cancelTag(mUUID);
    }

    /**
     * Created once in the constructor and reused for every showBottomDialog call.
     */
    private CommunityPostMenu<T> mTHomePageTabBottomPopUpDialog;

    /**
     * Entries depend on mode and role. In circle mode, only a game master gets the hide/unhide
     * entry (id 0). Otherwise, super admins get the elite (id 1) and recommend (id 2) entries,
     * whose last argument follows the item's current state: an elite post gives 2, and
     * canRecommend 0 gives 1.
     */
    public void showBottomDialog(T retItem, List<T> discoveryAdapterList, BaseListAdapter discoveryAdapter, Game mGame, int from){
        List<BottomPopupMenu.MenuItem> list = new ArrayList<>();
        if (isYXCircle()) {
            if (mGame != null && mGame.isMaster()) {
                list.add(new BottomPopupMenu.MenuItem(0, retItem.isHide() ? AppInfoUtil.getString2(R.string.cancel_hide) : AppInfoUtil.getString2(R.string.hide)));
            }
        } else {
            if (AppContext.getInstance().getAccount().isSuperAdmin()){
                list.add(new BottomPopupMenu.MenuItem(1, AppInfoUtil.getString2(R.string.add_elite_post), 0, retItem.isElite() ? 2 : 1));
                list.add(new BottomPopupMenu.MenuItem(2, AppInfoUtil.getString2(R.string.recommend_post), 0, retItem.getCanRecommend() == 0 ? 1 : 2));
            }
        }
        // The "not interested" entry (id 3) appears only on the test server and only when from is
        // 1.
        if (AppConstants.isTestServer() && from == 1){
            list.add(new BottomPopupMenu.MenuItem(3, AppInfoUtil.getString2(R.string.not_interest)));
        }
        // By operator precedence this reads as (not circle mode and super admin) or own post. For
        // example, in circle mode a super admin sees Delete only on their own posts.
        if(!isYXCircle() && AppContext.getInstance().getAccount().isSuperAdmin() || retItem.isSelf())
            list.add(new BottomPopupMenu.MenuItem(4, AppInfoUtil.getString2(R.string.delete), R.color.item_red, 0));
        // Report is offered only on other users' posts, so Delete and Report never both appear for
        // one's own post.
        if (!retItem.isSelf())
            list.add(new BottomPopupMenu.MenuItem(5, AppInfoUtil.getString2(R.string.report)));
        mTHomePageTabBottomPopUpDialog.showMenu(list);
        mTHomePageTabBottomPopUpDialog.showActions(this, retItem, discoveryAdapterList, discoveryAdapter, mGame);
    }

    /**
     * Routes a click by the clicked view's id. Row controls and bottom-menu item ids share this
     * one switch. The list and adapter are passed along so success callbacks can remove or refresh
     * the row; an id not listed here is ignored.
     */
    public void handleOnAdapterItemClickListener(T retItem, List<T> discoveryAdapterList, BaseListAdapter discoveryAdapter, View view, int position, Game mGame, int from, boolean isRecommend){
        switch (view.getId()) {
            case R.id.more_iv:
                showBottomDialog(retItem, discoveryAdapterList, discoveryAdapter, mGame, from);
                break;
            case R.id.candy_btn:
            case R.id.candyShineBtn:
                // A post that already holds my candy ignores the click. The recommend analytics
                // event fires whenever sendCandy is called from a recommend list, even if
                // sendCandy then returns early at one of its guards.
                if (!(retItem).isMyCandy()){
                    sendCandy(position, retItem, discoveryAdapter);
                    if (isRecommend){
                        AnalyticsTask.analyticsEventRecommendCandy(retItem.getTId(), retItem.getType());
                    }
                }
                break;
            case R.id.zanIv:
            case R.id.zan_ll:
                makeFavor(position, retItem, discoveryAdapter);
                break;
            case R.id.userHeadAPV:
            case R.id.userTitleTv:
                //uid 10001 不打开用户详情
                if ((retItem).getAuthorUid()!= 10001) {
                    VisitUserDetailActivity.startWithProfile(mActivity, retItem.getAuthorUid(), retItem.getAuthorNickname(), retItem.getAuthorAvatar());
                }
                break;

            case R.id.id_bottom_dialog_item_report:
                // The report dialog is handed to the activity, which owns its display.
                ReportDialog reportDialog = new ReportDialog(mActivity, 3, retItem.getTId(), retItem.getAuthorUid(),1);
                mActivity.setDialog(reportDialog);
                mActivity.showDialog();
                break;
            case R.id.id_bottom_dialog_item_hide:
            case R.id.id_bottom_dialog_item_cancel_hide:
                hidePost(retItem, discoveryAdapterList, discoveryAdapter);
                break;
            case R.id.id_bottom_dialog_item_delete:
                delTieZi(retItem, discoveryAdapterList, discoveryAdapter);
                break;
            case R.id.id_bottom_dialog_item_recommend_post:
                recommendPost(retItem, discoveryAdapterList, discoveryAdapter);
                break;
            case R.id.id_bottom_dialog_item_add_elite_post:
                setElitePost(retItem);
                break;
        }
    }

    /**
     * Sends the opposite of the current hidden flag: a hidden post sends 0 and a visible one sends
     * 1. On success the post is removed from the list either way. The local flag is not changed,
     * so the toast still reads the state from before the request.
     */
    public void hidePost(final T retItem, final List<T> discoveryAdapterList, final BaseListAdapter discoveryAdapter) {
        ApiRequests.setPostHidden(getOkGoTag(), retItem.getTId(), (retItem).isHide() ? 0 : 1, new JsonCallback<SimpleResponse>() {
            @Override
            public void onFailure(SimpleResponse simpleResponse, Call call, Response response) {
                // A null response body shows an empty toast.
                ToastUtil.show(simpleResponse != null ? simpleResponse.getDesc() : "");
            }

            @Override
            public void onSuccess(SimpleResponse simpleResponse, Call call, Response response) {
                discoveryAdapterList.remove(retItem);
                discoveryAdapter.notifyDataSetChanged();
                ToastUtil.show((retItem).isHide() ? "取消隐藏成功" : "隐藏帖子成功");
            }
        });
    }

    /**
     * Nothing is sent until the user taps Delete in the confirmation dialog. The processing dialog
     * opened then is closed by each failure callback and by handleDeleteTieZiSuccess.
     */
    public void delTieZi(final T retItem, final List<T> discoveryAdapterList, final BaseListAdapter discoveryAdapter) {

        mActivity.showCommonDialog(
                AppInfoUtil.getString2(R.string.hint_delete_tiezi),
                AppInfoUtil.getString2(R.string.hint_delete_tiezi_desc),
                AppInfoUtil.getString2(R.string.cancel), null,
                AppInfoUtil.getString2(R.string.delete),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mActivity.showProcessingDialog2(AppInfoUtil.getString2(R.string.deleting), true);

                        //管理员删除他人的帖子时走单独的接口
                        if (AppContext.getInstance().getAccount().isTiebaSuperAdmin() && retItem.getAuthorUid() != AppContext.getInstance().getAccount().getUid()) {
                            ApiRequests.reportMessageRead(getOkGoTag(), retItem.getAuthorUid(), retItem.getTId(), 1, new JsonCallback<LzyResponse<String>>() {
                                @Override
                                public void onFailure(LzyResponse<String> response, Call call, Response httpResponse) {
                                    mActivity.hideProcessingDialog();
                                    // A null response is treated as offline and shows the network
                                    // tip with an alert icon. Otherwise, the response's data
                                    // string is shown as the message.
                                    int code = (response != null ? response.getCode() : SimpleResponse.CODE_OFFLINE);
                                    String message = (response != null ? response.getData() : "");
                                    if (code == SimpleResponse.CODE_OFFLINE) {
                                        ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), mActivity, R.drawable.icon_alert);
                                    } else {
                                        ToastUtil.show(message);
                                    }

                                }

                                @Override
                                public void onSuccess(LzyResponse<String> response, Call call, Response response2) {
                                    handleDeleteTieZiSuccess(retItem, discoveryAdapterList, discoveryAdapter, true);
                                }
                            });
                        } else {
                            ApiRequests.deleteNotice(getOkGoTag(), retItem.getTId(), new JsonCallback<SimpleResponse>() {
                                @Override
                                public void onFailure(SimpleResponse response, Call call, Response httpResponse) {
                                    mActivity.hideProcessingDialog();
                                    ToastUtil.show(response != null ? response.getDesc() : "");
                                }

                                @Override
                                public void onSuccess(SimpleResponse response, Call call, Response httpResponse) {
                                    handleDeleteTieZiSuccess(retItem , discoveryAdapterList, discoveryAdapter, true);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Removes the post without a success toast. Unlike delTieZi, it asks for no confirmation and
     * opens no processing dialog itself, so its hideProcessingDialog calls only close one the
     * caller may have opened.
     */
    public void deleteNotInterestTieZi(final T retItem, final List<T> discoveryAdapterList, final BaseListAdapter discoveryAdapter) {
        ApiRequests.deleteNotInterestPost(getOkGoTag(), retItem.getTId(), new JsonCallback<SimpleResponse>() {
            @Override
            public void onFailure(SimpleResponse response, Call call, Response httpResponse) {
                mActivity.hideProcessingDialog();
                ToastUtil.show(response != null ? response.getDesc() : "");
            }

            @Override
            public void onSuccess(SimpleResponse response, Call call, Response httpResponse) {
                handleDeleteTieZiSuccess(retItem , discoveryAdapterList, discoveryAdapter, false);
            }
        });
    }


    /**
     * Shared success path for the deletion requests. It closes the processing dialog, optionally
     * shows a toast, then removes the item by List.remove(Object), which matches by equals, and
     * redraws the whole list.
     */
    final void handleDeleteTieZiSuccess(final T retItem, final List<T> discoveryAdapterList, final BaseListAdapter discoveryAdapter, boolean isShowToast){
        mActivity.hideProcessingDialog();
        if (isShowToast) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.success_to_delete_tie_zi));
        }
        discoveryAdapterList.remove(retItem);
        discoveryAdapter.notifyDataSetChanged();
    }

    /**
     * The request is built from the whole item. On success, canRecommend 0 removes the row and
     * sets the flag to 1; canRecommend 1 keeps the row and sets the flag to 0.
     */
    public void recommendPost(final T retItem, final List<T> discoveryAdapterList, final BaseListAdapter discoveryAdapter) {
        ApiRequests.updateRecommendState(getOkGoTag(), retItem, new JsonCallback<SimpleResponse>() {
            @Override
            public void onFailure(SimpleResponse simpleResponse, Call call, Response response) {
                ToastUtil.show(simpleResponse != null ? simpleResponse.getDesc() : "");
            }

            @Override
            public void onSuccess(SimpleResponse simpleResponse, Call call, Response response) {
                if ((retItem).getCanRecommend() == 0) {  //状态为0时从列表中移除
                    discoveryAdapterList.remove(retItem);
                    discoveryAdapter.notifyDataSetChanged();
                }
                //置换推荐状态
                retItem.setCanRecommend((retItem).getCanRecommend() == 0 ? 1 : 0);
                ToastUtil.show(simpleResponse.getDesc());
            }
        });
    }

    /**
     * Requests the opposite elite state, so an elite post sends 0 and any other sends 1. On
     * success the same flip is stored through setEliteId; the adapter is not refreshed here.
     */
    public void setElitePost(final T retItem) {
        ApiRequests.followTag(getOkGoTag(), retItem.getTId(), (retItem).isElite() ? 0 : 1, new JsonCallback<SimpleResponse>() {
            @Override
            public void onFailure(SimpleResponse simpleResponse, Call call, Response response) {
                ToastUtil.show(simpleResponse != null ? simpleResponse.getDesc() : "");
            }

            @Override
            public void onSuccess(SimpleResponse simpleResponse, Call call, Response response) {
                retItem.setEliteId((retItem).isElite() ? 0 : 1);
                ToastUtil.show(simpleResponse.getDesc());
            }
        });
    }

    /**
     * Guards run in order. A nonzero item code shows the post_send_un_success toast. A visitor is
     * redirected to login with ACTION_SEND_CANDY, or checkUserPan stops the call. Only after that
     * is the request sent, keyed by getId rather than the tid.
     */
    private void sendCandy(final int postion, final T retItem, final BaseListAdapter discoveryAdapter) {
        mCurrentPostId = retItem.getTId();
        if (retItem.getCode() != 0) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.post_send_un_success));
            return;
        }

        if (LoginControlActivity.redirectIfVisitor(mActivity, null, EBLogin.ACTION_SEND_CANDY) || mActivity.checkUserPan())
            return;

        ApiRequests.getPostFavor(getOkGoTag(), retItem.getId(), new JsonCallback<LzyResponse<FavorModel>>() {
            @Override
            public void onFailure(LzyResponse<FavorModel> response, Call call, Response httpResponse) {
                ToastUtil.show(response != null ? response.getDesc() : "");
            }

            @Override
            public void onSuccess(LzyResponse<FavorModel> response, Call call, Response httpResponse) {
                ToastUtil.show(response.getDesc());
                // Candy flag and count come from the server's model. The adapter must be a
                // RecommendAdapter, because the row at this position is refreshed through its
                // updateItem with argument 4.
                FavorModel favorInfo = response.getData();
                retItem.setIsMyCandy(favorInfo.isMy());
                retItem.setCandyNum(favorInfo.getCount());
                ((RecommendAdapter) discoveryAdapter).updateItem(postion, 4, favorInfo);
            }
        });
    }

    /**
     * Called after login. It finds the remembered post by tid in the current list; when the post
     * is gone the index is -1 and nothing happens. It then replays a like or a candy according to
     * the event's action. The unchecked casts assume the list holds T.
     */
    public void handleOnEventMainThread(EBLogin event, List<ICommunityModel> discoveryAdapterList, BaseListAdapter discoveryAdapter) {
        int currentPostIndex = PostBarControlUtil.getPostIndexByTid(discoveryAdapterList, mCurrentPostId);
        if (currentPostIndex != -1) {
            if (event.getAction() == EBLogin.ACTION_MAKE_FAVOR) {
                makeFavor(currentPostIndex, (T) discoveryAdapterList.get(currentPostIndex), discoveryAdapter);
            } else if (event.getAction() == EBLogin.ACTION_SEND_CANDY) {
                sendCandy(currentPostIndex, (T) discoveryAdapterList.get(currentPostIndex), discoveryAdapter);
            }
        }
    }

    /**
     * Uses the same guard order as sendCandy and also stops when canZan is false. The click time
     * is stamped before the request and cleared to 0 on a type-1 failure or in
     * handleMakeFavorSuccess.
     */
    private void makeFavor(final int postion, final T retItem, final BaseListAdapter discoveryAdapter) {
        mCurrentPostId = retItem.getTId();
        if ((retItem).getCode() != 0) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.post_send_un_success));
            return;
        }

        if (LoginControlActivity.redirectIfVisitor(mActivity, null, EBLogin.ACTION_MAKE_FAVOR) || mActivity.checkUserPan() || !(retItem).canZan()) {
            return;
        }

        retItem.setClickZanTime(System.currentTimeMillis());
        // Type 1 posts use addPostFavor keyed by tid. Every other type uses toggleFavor keyed by
        // getId, sending the inverse of isFavored, so a liked post sends false.
        if ((retItem).getType() == 1) {
            ApiRequests.addPostFavor(getOkGoTag(), retItem.getTId(), new JsonCallback<LzyResponse<FavorModel>>() {
                @Override
                public void onFailure(LzyResponse<FavorModel> response, Call call, Response httpResponse) {
                    retItem.setClickZanTime(0);
                    GameStrategyDetailPresenter.showToast(response != null ? response.getDesc() : "");
                }

                @Override
                public void onSuccess(LzyResponse<FavorModel> response, Call call, Response response2) {
                    handleMakeFavorSuccess(response, retItem, (RecommendAdapter) discoveryAdapter, postion);
                }
            });

        } else {
            //第四个参数为目标点赞状态
            ApiRequests.toggleFavor(getOkGoTag(), retItem.getId(), 5, !(retItem).isFavored(), new JsonCallback<LzyResponse<FavorModel>>() {
                @Override
                public void onFailure(LzyResponse<FavorModel> response, Call call, Response httpResponse) {
                    ToastUtil.show(AppInfoUtil.getString2(R.string.favor_fail));
                }

                @Override
                public void onSuccess(LzyResponse<FavorModel> response, Call call, Response response2) {
                    handleMakeFavorSuccess(response, retItem, (RecommendAdapter) discoveryAdapter, postion);
                }
            });
        }
    }

    /**
     * Applies the server's like flag and count to the item, clears the click time and refreshes
     * the row through updateItem with argument 0. It requires a non-null data payload.
     */
    final void handleMakeFavorSuccess(LzyResponse<FavorModel> response, final T retItem, final RecommendAdapter discoveryAdapter, final int postion){
        FavorModel favorInfo = response.getData();
        retItem.setClickZanTime(0);
        retItem.setMyFavor(favorInfo.isMy());
        retItem.setFavorCount(favorInfo.getCount());
        discoveryAdapter.updateItem(postion, 0, response.getData());
        GameStrategyDetailPresenter.showToast(response.getDesc());
    }


    /**
     * Contract that list items must meet for this helper. The getters drive menu building and
     * guards, and the setters let callbacks write server results back into the same item held by
     * the adapter list.
     */
    public interface ICommunityModel {
        boolean isHide();
        boolean isSelf();
        int getType();
        boolean isElite();
        int getCanRecommend();
        int getTId();
        int getAuthorUid();
        String getAuthorAvatar();
        String getAuthorNickname();
        void setCanRecommend(int canRecommend);
        void setElite(String elite);
        void setEliteId(int eliteId);
        void setClickZanTime(long lastClickTime);
        boolean canZan();
        boolean isMyCandy();
        boolean isFavored();
        int getCode();
        void setIsMyCandy(int isMyCandy);
        void setCandyNum(int i);
        void setFavorCount(int favorCount);
        void setCommentNum(int commentNum);
        void setMyFavor(int favored);
        int getCommentNum();
        int getId();
        boolean isVote();
        void setCommented(int topicId);
    }

}
