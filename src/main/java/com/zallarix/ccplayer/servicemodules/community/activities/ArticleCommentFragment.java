/*
 * Shows a paged list of comments fetched for the user id passed in the arguments, inside a tabbed
 * header pager. bindData wires an adapter over the shared mData list and requests the first page,
 * pull-down refreshes it, and pull-up loads the next page using the last comment's id. Adapter
 * callbacks route taps to replying (through CommentActivity for a result), opening the comment's
 * source, liking or unliking, and a long-press menu for copy, delete or report. A finished reply
 * returns through handleOnActivityResult and is posted by sendComment. Network callbacks change
 * mData or a comment in place, then notify the adapter.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.comic.activities.ComicDetailActivity;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.community.adapers.ArticleCommentAdapter;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBArticleComment;
import com.zallarix.ccplayer.servicemodules.community.models.CommentList;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.ListUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ArticleCommentFragment extends BaseXListViewFragment<CommentList.Comment> implements TabViewPagerHelper.TabFragment, HeaderPageContracts.ScrollContainer{

	public static final int TYPE_COMMON = 2;
	/**
	 * Passed to CommentActivity; handleOnActivityResult acts only on results carrying this code.
	 */
	private static final int REQUEST_COMMENT_CODE = 20;

	/**
	 * mName is used as the reply prefix, and mUid is compared with the signed-in account to decide
	 * which actions apply.
	 */
	String mName;
	int mUid;
	ArticleCommentAdapter mAdapter;
	/**
	 * The adapter is built over this same list instance, so changes to it show only after
	 * notifyDataSetChanged.
	 */
	ArrayList<CommentList.Comment> mData = new ArrayList<>();
	private Animation favorAnimation;
	private TabViewPagerHelper.ICategory mCategory;
	/**
	 * Holds the last value given to setPullRefreshEnable, and bindData applies it to the list
	 * view.
	 */
	private boolean mCanPull = true;
	/**
	 * Set while a like or unlike request is in flight so that repeated taps send no second
	 * request; both callbacks clear it.
	 */
	boolean isZaning = false;


	/**
	 * The "uid" and "name" keys must match the ones read in getIntentData.
	 */
	public static ArticleCommentFragment createFragment(int uid, String name){
		ArticleCommentFragment fragment = new ArticleCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData(Bundle bundle) {
		super.getIntentData(bundle);
		if(bundle != null){
			// A missing uid becomes 0.
			mUid = bundle.getInt("uid", 0);
			mName = bundle.getString("name");
		}
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_artical_comment_list;
	}

	@Override
	protected void bindData() {

		favorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_favor_scale);
		getListView().setNoMoreText(AppInfoUtil.getString(R.string.all_comment));
		mAdapter = new ArticleCommentAdapter(getContext(), mData);
		setAdapter(mAdapter);

		super.bindData();
		getListView().setPullRefreshEnable(mCanPull);
		getListView().setAutoLoadEnable(true);
		// Load type 0 with cursor 0 is the initial load, and it is the only type whose cached
		// response is applied.
		getComments(0, 0);
	}

	final boolean isMe() {
		// When true, the reply links in the list do nothing, because the viewer owns the listed
		// comments.
		return mUid == AppContext.getInstance().getAccountUid();
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		// Load type 1 with cursor 0 reloads from the start, and onGetUserCommentSuccess clears
		// mData for it.
		getComments(1, 0);
	}

	@Override
	protected void pullUpToLoadMore() {
		super.pullUpToLoadMore();
		CommentList.Comment comment = ListUtil.getItem(mData, mData.size() - 1);
		// With no last comment there is no cursor, so the footer is completed without a request.
		if(comment == null){
			complete();
			return;
		}
		// Load type 2 sends the last comment's id as the cursor for the next page of 20.
		getComments(2, comment.getId());
	}

	@Override
	protected void setListener() {
		super.setListener();
		mAdapter.setOnClickCallBack(new ArticleCommentAdapter.OnClickCallBack() {
			@Override
			public void onClick(View view, CommentList.Comment comment) {
				switch (view.getId()){
					case R.id.comment_tv:
						if(!isMe()){
							// Replies are blocked when checkUserPan reports true or the comment's
							// source is marked deleted (1). The reply targets the comment's
							// sender, and its prefix uses mName.
							if(checkUserPan() || comment.getSourceDelete() == 1){
								return;
							}
							String content = "回复" + mName + "：";
							CommentActivity.startToMe(getActivity(), REQUEST_COMMENT_CODE, comment.getFromUid(), comment.getId(),
									comment.getRid(), content);
						}
						break;
					case R.id.to_comment_tv:
						// This replies to the user the comment was addressed to, but it is skipped
						// when the viewer owns the list or is that addressee.
						if(!isMe() && comment.getToUid() != AppContext.getInstance().getAccountUid()){
							if(checkUserPan()){
								return;
							}
							String content = "回复" + comment.getToName() + "：";
							CommentActivity.startToMe(getActivity(), REQUEST_COMMENT_CODE, comment.getToUid(), comment.getToId(),
									comment.getRid(), content);
						}
						break;
					case R.id.arical_ly:
						// A source opens only when it has a URL. Type 3 goes to the video player;
						// other types open comic detail on supported platforms, and the recommend
						// page otherwise.
						if(!TextUtils.isEmpty(comment.getSourceUrl())) {
							if (comment.getType() == 3) {//视频
								VideoItemData videoItemData = VideoItemData.makeToVideoItemData(comment.getPlayLink(), comment.getRid(), comment.getSourceTitle()
									, comment.getSourcePicUrl().getUrl(), comment.getSourceUrl(), comment.getCollectId(), comment.getSourcePicUrl().getCacheKey(), false);

								VideoNavigator.open(getActivity(), videoItemData, 2);
							} else {
								if (AppConstants.isSupportedPlatform()) {
									Comic comic = new Comic();
									comic.setId(comment.getRid());
									comic.setType(comment.getType());
									comic.setCoverImg(comment.getSourcePicUrl().getUrl());
									comic.setYouxinUrl(comment.getSourceUrl());
									comic.setCollectId(comment.getCollectId());
									comic.setTitle(comment.getSourceTitle());
									Comic.Author author = new Comic.Author();
									// The author is built from the addressee's uid with an empty
									// nickname.
									author.setUid(comment.getToUid());
									author.setNickname("");
									comic.setAuthor(author);
									ComicDetailActivity.start(getContext(), comic, AppConfigManager.getInstance().canFullScreen());
								} else {
									RecommendDetailActivity.startToMe(getContext(), comment.getSourceUrl(), comment.getRid());
								}
							}
						}
						break;
					case R.id.zan_view:
						dealZan(view, comment);
						break;
				}
			}

			@Override
			public void onLongClick(View view, final CommentList.Comment comment, final String content, final int uid){
				String[] items;
				// Menu contents: the viewer's own comment in the viewer's own list gives copy and
				// delete, the viewer's own comment in another list gives copy only, and anyone
				// else's comment gives copy plus delete for a super admin or report otherwise.
				if (uid == AppContext.getInstance().getAccountUid()){
					if(mUid == uid) {
						items = new String[]{AppInfoUtil.getString(R.string.copy),
								AppInfoUtil.getString(R.string.delete)};
					} else {
						items = new String[]{AppInfoUtil.getString(R.string.copy)};
					}
				} else {
					items = new String[]{AppInfoUtil.getString(R.string.copy),
								AppContext.getInstance().getAccount().isSuperAdmin() ? AppInfoUtil.getString(R.string.delete) : AppInfoUtil.getString(R.string.report)};
				}
				showMiddleDialog(items, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
						switch (position) {
							case 0:// 复制
								ClipboardUtil.copy(getContext(), content, AppInfoUtil.getString(R.string.msg_copy_success));
								break;
							case 1:
								// Position 1 repeats the ownership and admin check to tell delete
								// from report. In the copy-only case there is no position 1.
								if (uid == AppContext.getInstance().getAccountUid()
										|| AppContext.getInstance().getAccount().isSuperAdmin()){//超级管理员、用户自己可删除评论
									deleteComment(comment);
								} else {//举报
									ReportDialog reportDialog = new ReportDialog(getContext(), 1, uid, uid, 2);
									setDialog(reportDialog);
									showDialog();
								}
								break;
						}
					}
				});
			}
		});
	}

	private void getComments(final int loadType, int lastId) {
		// Pages hold 20 comments. A cached response is applied only on the initial load, a success
		// goes to onGetUserCommentSuccess, and a failure shows the server's description or the
		// generic network message.
		ApiRequests.getCircleMemberData(this, loadType, mUid, lastId, 20, new JsonCallback<LzyResponse<CommentList>>() {
			@Override
			public void onCacheSuccess(LzyResponse<CommentList> response, Call call) {
				if(BaseXListViewActivity.isTypeInit(loadType)) {
					onGetCacheSuccess(response.getData());
				}
			}

			@Override
			public void onSuccess(LzyResponse<CommentList> response, Call call, okhttp3.Response okResponse) {
				onGetUserCommentSuccess(loadType, response.getData());
			}

			@Override
			public void onFailure(LzyResponse<CommentList> cmResponse, Call call, okhttp3.Response response) {
				onGetUserCommentFail(cmResponse != null ? cmResponse.getDesc() : AppInfoUtil.getString(R.string.net_error_tips));
			}
		});
	}


	final void deleteComment(final CommentList.Comment comment){
		// A null comment is ignored. On success the comment is removed from mData by equality, the
		// list is redrawn, and an EBArticleComment event carrying the comment is posted.
		if(comment != null){
			ApiRequests.deletePwComment(this, comment.getId(), new JsonCallback<LzyResponse<String>>() {
				@Override
				public void onSuccess(LzyResponse<String> responses, Call call, okhttp3.Response okResponse) {
					mData.remove(comment);
					mAdapter.notifyDataSetChanged();
					EventBus.getDefault().post(EBArticleComment.newInstance(1, comment));
				}

				@Override
				public void onFailure(LzyResponse<String> lzyResponse, Call call, okhttp3.Response response) {
					ToastUtil.showErrorToast(getContext(), "评论删除失败");
				}
			});
		}
	}

	final void onGetCacheSuccess(CommentList list){
		// Replaces the list with the cached page without calling succeed(), so the network result
		// that follows still settles the loading state.
		mData.clear();
		mData.addAll(list.getComments());
		getAdapter().notifyDataSetChanged();
	}

	final void onGetUserCommentSuccess(int type, CommentList data) {
		// A refresh replaces the list, while initial and load-more pages append. For example, a
		// load-more returning 0 comments leaves mData unchanged and passes false to
		// handleFooterView.
		if(BaseXListViewActivity.isTypeRefresh(type)){
			mData.clear();
		}
		mData.addAll(data.getComments());
		getAdapter().notifyDataSetChanged();
		setEmptyTipsForNoData("");
		succeed();
		handleFooterView(data.getComments().size() > 0);
	}

	final void onGetUserCommentFail(String desc) {
		ToastUtil.showToast(getContext(), desc);
		fail();
	}

	@Override
	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed reply screen is ignored.
		if (resultCode != Activity.RESULT_OK){
			return;
		}

		switch (requestCode) {
			case REQUEST_COMMENT_CODE:
				if(data != null){
					String content = data.getStringExtra("content");
					// Extra "id" is read as toUid, and extra "uid" is read as commentId before the
					// reply is sent.
					int toUid = data.getIntExtra("id",0);
					int rid = data.getIntExtra("rid",0);
					int commentId = data.getIntExtra("uid",0);
					sendComment(content,rid,commentId,toUid);
				}
				break;
		}
	}

	private void sendComment(String content, int rid, int commentId, int toUid) {
		// The client tag is "Android" followed by the current seconds. Success only toasts the
		// server message, and the list is not reloaded.
		ApiRequests.postPwComment(this, 2, rid, commentId, toUid, content, "Android" + TimeUtils.getCurrentSeconds(), new JsonCallback<LzyResponse<PwFCWrapper>>() {
			@Override
			public void onSuccess(LzyResponse<PwFCWrapper> responses, Call call, okhttp3.Response response) {
				GameStrategyDetailPresenter.showToast(responses.getDesc());
			}

			@Override
			public void onFailure(LzyResponse<PwFCWrapper> lzyResponse, Call call, okhttp3.Response response) {
				ToastUtil.showToast(getContext(), AppInfoUtil.getString(R.string.reply_failed));
			}
		});
	}

	final void dealZan(View view, final CommentList.Comment comment){
		// Banned users and taps during an in-flight request are dropped before the animation runs.
		if(checkUserPan()){
			return;
		}
		if(isZaning){
			return;
		}
		View zanView = view.findViewById(R.id.zan_iv); //找到点赞的按钮
		zanView.startAnimation(favorAnimation);
		isZaning = true;
		// The isFavor field holds the returned favour record id after a like and 0 after an
		// unlike. The count always comes from the server's total, not a local increment.
		if(comment.isFavor()){//取消点赞
			ApiRequests.removePwFc(this, comment.getId(), 2, new JsonCallback<LzyResponse<PwFCWrapper>>() {
				@Override
				public void onSuccess(LzyResponse<PwFCWrapper> responses, Call call, okhttp3.Response response) {
					isZaning = false;
					comment.setIsFavor(0);
					comment.setFavorCount(responses.getData().getTotalCount());
					getAdapter().notifyDataSetChanged();
				}

				@Override
				public void onFailure(LzyResponse<PwFCWrapper> lzyResponse, Call call, okhttp3.Response response) {
					// Without a response body the toast text is empty.
					ToastUtil.showToast(getContext(), lzyResponse != null ? lzyResponse.getDesc() : "");
					isZaning = false;
				}
			});
		} else {//点赞
			ApiRequests.postPwFc(this, comment.getId(), 2, new JsonCallback<LzyResponse<PwFCWrapper>>() {
				@Override
				public void onSuccess(LzyResponse<PwFCWrapper> responses, Call call, okhttp3.Response response) {
					isZaning = false;
					comment.setIsFavor(responses.getData().getId());
					comment.setFavorCount(responses.getData().getTotalCount());
					getAdapter().notifyDataSetChanged();
					GameStrategyDetailPresenter.showToast(responses.getDesc());
				}

				@Override
				public void onFailure(LzyResponse<PwFCWrapper> lzyResponse, Call call, okhttp3.Response response) {
					ToastUtil.showToast(getContext(), lzyResponse != null ? lzyResponse.getDesc() : "");
					isZaning = false;
				}
			});
		}
	}

	@Override
	public String getAnalyticsTitle() {
		return AppInfoUtil.getString(R.string.article_comments_list_page);
	}

	@Override
	public void listToTop() {
		if(getListView() != null) {
			// Posting delays the jump to the first row until the list view processes its message
			// queue.
			getListView().post(new Runnable() {
				@Override
				public void run() {
					getListView().setSelection(0);
				}
			});
		}
	}

	@Override
	public void setPullRefreshEnable(boolean enable) {
		if(getXListView() != null) {
			// Disabling keeps PULL_FROM_END, so loading more still works when refresh is off.
			getXListView().setMode(enable ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_END);
		}
		mCanPull = enable;
	}

	@Override
	public void refresh(int frame, TabViewPagerHelper.ICategory iCategory, boolean sort, boolean isHeaderPage) {
		if(getXListView() != null) {
			pullDownToRefresh();
		}
	}

	@Override
	public void initData(int frame, TabViewPagerHelper.ICategory iCategory, boolean sort) {
		// Only the category is kept, for getCategory; frame and sort are unused here.
		mCategory = iCategory;
	}

	@Override
	public TabViewPagerHelper.ICategory getCategory() {
		return mCategory;
	}

	@Override
	public View getScrollableView() {
		return getListView();
	}
}
