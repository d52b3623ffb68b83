/*
 * Feeds trend posts into a ListView, choosing one of four row holders by trend type: plain text,
 * pictures, a post link or another link. getView inflates a layout and creates the matching holder
 * only for a new row, then stores the holder as the view's tag. On every call it rebinds data and
 * then listeners, in that order, because bindListeners reads the line limits set during binding.
 * Holders share adapter state: the popup, the item click and long-click listeners set by the
 * caller, and the static per-trend line limits. refreshItem rebinds one visible row in place.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.customviews.GridImageView;
import com.zallarix.ccplayer.servicemodules.trends.customviews.SecondCommentsView;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLink;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkPost;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkYXCircle;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClickableLinkMovementMethod;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.LinkClickableSpan;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.HeadImageView;
import com.zallarix.widget.dialog.ListDialog;
import com.zallarix.widget.text.MTextView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class TrendsAdapter extends BaseListAdapter<Trends> {

	/**
	 * Maximum content lines per trend id, shared by every adapter instance because it is static. A
	 * missing id reads as -1, and bindData then uses 5 lines.
	 */
	static SparseIntArray maxLinesByTrendsId = new SparseIntArray();

	private View favorLayout;

	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Favor and comment popup shared by all rows and built on the first showFavorPopup. It and the
	 * favor and comment views belong to the adapter, not to a holder, so each show rewires their
	 * listeners to the current row.
	 */
	PopupWindow popupWindow;
	View commentLayout;
	private TextView commendText;
	private TextView favorText;
	/**
	 * Extra comment allowance before the more-comments link appears. While it is negative, the
	 * link stays hidden.
	 */
	public int commentSeeOffset = -1;
	public TrendsAdapter(Context context, ArrayList<Trends> data, ListView listView) {
		super(context, data);
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	/**
	 * Trend types 0, 1 and 2 keep their own view type, 3 to 6 share type 6, and any other value
	 * falls back to 0. This keeps recycled rows on the same layout and holder that inflateView and
	 * createViewHolder pick for that type.
	 */
	@Override
	public int getItemViewType(int position) {
		Trends trends = list.get(position);
		switch (trends.getTrendsType()) {
		case 0:
			return 0; //纯文字
		case 1:
			return 1; //图片
		case 2:
			return 2; //帖子分享
		case 3:
		case 4:
		case 5:
		case 6:
			return 6;  //其他的分享
		default:
            return 0;
		}
	}

	/**
	 * Must stay above the largest type that getItemViewType returns, which is 6.
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	/**
	 * Linear scan comparing ids. It returns 0 when no trend matches, which is also the index of
	 * the first item.
	 */
	public int getPosition(Trends trends) {
		for (int i = 0; i < list.size(); i++) {
			if (trends.getId() == list.get(i).getId()) {
				return i;
			}
		}
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Trends trends = list.get(position);
		BaseViewHolder holder = null;
		// A new row gets a layout and holder chosen by this trend's type. A recycled row keeps its
		// tagged holder, which fits because the list hands back only views of the same item view
		// type.
		if (convertView == null) {
			convertView = inflateView(trends.getTrendsType());
			holder = createViewHolder(trends.getTrendsType());
			holder.initViews(position, convertView, parent);
			convertView.setTag(holder);
		} else {
			holder = (BaseViewHolder) convertView.getTag();
		}

		// Data comes before listeners because bindListeners decides whether the content text stays
		// clickable from the max lines that bindData just set.
		holder.bindData(position, convertView, parent);
		holder.bindListeners(position, convertView, parent);
		return convertView;
	}

	@SuppressLint("InflateParams")
	private View inflateView(int trendsType) {
		View view = null;
		// Type 2 shares the link layout with types 3 to 6, while type 0 and unknown types use the
		// basic layout.
		switch (trendsType) {
		case 1:
			view = inflater.inflate(R.layout.item_trends_pics, null);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			view = inflater.inflate(R.layout.item_trends_links, null);
			break;
		default:
			view = inflater.inflate(R.layout.item_trends_basic, null);
			break;
		}
		return view;
	}

	/**
	 * Types 3 to 6 get the circle link holder, and any unknown value gets the basic holder, so the
	 * holder matches the layout that inflateView picks.
	 */
	private BaseViewHolder createViewHolder(int type) {
		if (type == 0) {
			return new BaseViewHolder();
		} else if (type == 1) {
			return new PictureViewHolder();
		} else if (type == 2) {
			return new PostLinkViewHolder();
		} else if (type >= 3 && type <= 6) {
			return new YxCircleLinkViewHolder();
		} else {
			return new BaseViewHolder();
		}
	}

	/**
	 * Builds a probe Trends holding only the id and finds it with indexOf, so the match depends on
	 * how Trends defines equality. Returns null when no match is found.
	 */
	public Trends getTrendsById(int id) {
		Trends trends = new Trends();
		trends.setId(id);
		int index = list.indexOf(trends);
		if (index >= 0 && index < list.size()) {
			return list.get(index);
		}
		return null;
	}

	/**
	 * Uses the same probe lookup as getTrendsById, removes the first equal trend and reports
	 * whether one was found.
	 */
	public boolean removeTrendsById(int id) {
		Trends trends = new Trends();
		trends.setId(id);
	   return list.remove(trends);
	}

	/**
	 * Casts the inherited list field and returns that reference, so changes made through it change
	 * the adapter's data.
	 */
	public ArrayList<Trends> getTrendsList() {
		return (ArrayList<Trends>) list;
	}

	/**
	 * Holder for the parts every trend row has: header, content, favors, comments, send state and
	 * admin controls. Subclasses add views in initViews and extra binding in bindData and
	 * bindListeners, calling super first.
	 */
	class BaseViewHolder {
		// outer adapter, used by the listener classes of this package
		final TrendsAdapter adapter = TrendsAdapter.this;
		View itemView;
		AvatarPendantView avatar;
		TextView nick;
		TextView time;
		ImageView limitIcon;
		TextView contentView;
		/**
		 * Nickname width limit is the smaller screen side minus 100dp. On a 1080px-wide screen at
		 * density 3, that is 1080 - 300 = 780px.
		 */
		private final int contentMaxWidth = ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(100.0F);
		TextView seeAllContent;
		View replyLayout;
		ProgressBar progress;
		View failLayout;
		ImageView operateIcon;
		private ImageView laudIcon;
		View operateLayout;
		SecondCommentsView commentsView;
		MTextView favorsView;
		View divider1;
		View dividerComment;
		View deleteView;
		View moreComment;
		View linkLayout;
		Trends trends;
		View superLayout;
		ImageView sexIcon;
		/**
		 * Built lazily on the first delete dialog and then reused by this holder.
		 */
		private List<ListDialog.BottomDialogItem> dialogItems;
		public void initViews(int position, View view,ViewGroup parent) {
			sexIcon = (ImageView) view.findViewById(R.id.userSexIv);
			avatar = (AvatarPendantView) view.findViewById(R.id.head_view);
			avatar.setPendantEnabled(true);
			nick = (TextView) view.findViewById(R.id.tv_trends_nick);
			nick.setMaxWidth(contentMaxWidth);
			contentView = (TextView) view.findViewById(R.id.tv_trends_content);
			contentView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
			// Outside the trends list screen, content is never clamped. Inside it, bindData sets
			// the limit on each bind.
			if(context.getClass() != TrendsActivity.class){
				contentView.setMaxLines(Integer.MAX_VALUE);
			}
			seeAllContent = (TextView) view.findViewById(R.id.tv_see_all_trends_content);
			time = (TextView) view.findViewById(R.id.tv_trends_time);
			progress = (ProgressBar) view.findViewById(R.id.pg_state_posting);
			failLayout = view.findViewById(R.id.ly_state_fail);
			replyLayout = view.findViewById(R.id.ly_reply);
			favorsView = (MTextView) view.findViewById(R.id.tv_reply_favor);
			favorsView.setMovementMethod(favorsView.movementMethod);
			dividerComment = view.findViewById(R.id.divider_laud_comment);
			commentsView = (SecondCommentsView) view.findViewById(R.id.lv_reply_comment);
			moreComment = view.findViewById(R.id.tv_more_comment);
			deleteView = view.findViewById(R.id.tv_delete);
			operateIcon = (ImageView) view.findViewById(R.id.operate_iv);
			operateLayout = view.findViewById(R.id.operate_ll);
			limitIcon = (ImageView) view.findViewById(R.id.limit_iv);
			laudIcon = (ImageView) view.findViewById(R.id.iv_laud_icon);
			divider1 = view.findViewById(R.id.divider1);
			superLayout = view.findViewById(R.id.ly_super);
		}

		public void bindData(int position, View convertView, ViewGroup parent) {
			trends = getItem(position);
			// On the trends list screen, the stored line limit for this trend applies, defaulting
			// to 5. Elsewhere text is unlimited. The see-all flag below and bindContent can still
			// override this, so the order of these steps matters.
			if(context.getClass() == TrendsActivity.class){
				int line = maxLinesByTrendsId.get(trends.getId(), -1);
				if(line == -1){
					contentView.setMaxLines(5);
				}else{
					contentView.setMaxLines(line);
				}
			}else{
				contentView.setMaxLines(Integer.MAX_VALUE);
			}
			itemView = convertView;
			if (trends.isSeeAllContent()) {
				contentView.setMaxLines(Integer.MAX_VALUE);
			}
			avatar.setData(trends.getUserInfo());
			
			String tempNick = trends.getNickname();
			// A non-empty remark from the cached user map replaces the trend's nickname, for both
			// the title and the sex icon.
			User user = CommonDataManager.getInstance().getUserMap().get(trends.getUid());
			if(user != null && !TextUtils.isEmpty(user.getUserRemark())){
				tempNick = user.getUserRemark();
			}
			CustomUserInfoView.applyTitleStyle(nick, tempNick,
					ContextCompat.getColor(context, R.color.custom_user_info_title_blue),
					R.drawable.custom_user_info_title_red,
					trends.getUserInfo().getPlusV(),
					R.drawable.custom_user_info_title_light_blue);
			CustomUserInfoView.applySexIcon(sexIcon, tempNick, trends.getSex());
			bindContent(trends.getContent());
			time.setVisibility(View.GONE);
			time.setText(TimeUtils.formatRelativeTime(trends.getTime()));

			// Parent and position travel as the comment list's tag, so code reading that tag can
			// resolve which row a comment belongs to.
			Object[] tags = new Object[2];
			tags[0] = parent;
			tags[1] = position;
			commentsView.setTag(tags);

			// The reply area is hidden only when the trend has neither favors nor comments.
			if (trends.getFavors().size() <= 0 && trends.getComments().size() <= 0) {
				replyLayout.setVisibility(View.GONE);
			} else {
				replyLayout.setVisibility(View.VISIBLE);
			}
			boolean favorTag = false;
			boolean replyTag = false;
			if (trends.getFavors().size() > 0) {
				laudIcon.setVisibility(View.VISIBLE);
				favorsView.setVisibility(View.VISIBLE);
				bindFavors();
				// A favored value of 1 picks the list_dongtai_zan icon, and any other value picks
				// zan_.
				if(trends.getFavored() == 1){
					laudIcon.setImageResource(R.drawable.list_dongtai_zan);
				}else{
					laudIcon.setImageResource(R.drawable.zan_);
				}
				favorTag = true;
			} else {
				laudIcon.setVisibility(View.GONE);
				favorsView.setVisibility(View.GONE);
			}

			if (favorTag) {
				divider1.setVisibility(View.VISIBLE);
			} else {
				divider1.setVisibility(View.GONE);
			}

			if (trends.getComments().size() > 0) {
				commentsView.setVisibility(View.VISIBLE);
				// On the trends screen, the comment cap is 6 plus getMyCommentPosSize, for example
				// 2 + 6 = 8. Elsewhere it is unlimited.
				int myCommentSize = trends.getMyCommentPosSize();
				if(context.getClass() == TrendsActivity.class){
					if(myCommentSize>0){
						commentsView.bindComments(trends,myCommentSize+6);
					}else{
						commentsView.bindComments(trends,6);
					}
				}else{
					commentsView.bindComments(trends,Integer.MAX_VALUE);
				}

				// The link shows when commentSeeCount exceeds myCommentSize + commentSeeOffset.
				// With myCommentSize 2, offset 6 and a count of 9, 9 > 8, so it shows.
				if (commentSeeOffset >= 0 && trends.getCommentSeeCount() > myCommentSize + commentSeeOffset) {
					moreComment.setVisibility(View.VISIBLE);
				} else {
					moreComment.setVisibility(View.GONE);
				}
				replyTag = true;
			} else {
				commentsView.setVisibility(View.GONE);
				moreComment.setVisibility(View.GONE);
			}

			// The divider between favors and comments shows only when both are present.
			if(favorTag && replyTag){
				dividerComment.setVisibility(View.VISIBLE);
			}else{
				dividerComment.setVisibility(View.GONE);
			}
			updatePermissions();
			updateSendStatus();


			// A circle super admin viewing someone else's trend sees the admin layout, whose click
			// opens the delete dialog for this row.
			if (AppContext.getInstance().getAccount().isCircleSuperAdmin() &&
				trends.getUid() != AppContext.getInstance().getAccount().getUid()) {
				superLayout.setVisibility(View.VISIBLE);
				superLayout.setOnClickListener(new DeleteClickListener(this,parent,position));
			} else {
				superLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Runs after bindData on every getView, so the listeners built here carry the row's
		 * current position rather than one from an earlier recycle.
		 */
		public void bindListeners(int position, View convertView, ViewGroup parent) {
			// One listener instance, carrying this holder, parent and position, is shared by
			// several views.
			ItemClickListener listener = new ItemClickListener(this,parent,position);
			favorsView.setOnClickListener(listener);
			avatar.setOnClickListener(listener);
			nick.setOnClickListener(listener);
			seeAllContent.setOnClickListener(listener);
			deleteView.setOnClickListener(listener);
			moreComment.setOnClickListener(listener);
			seeAllContent.setOnClickListener(new SeeAllToggleListener(this));
			// Comment clicks use the adapter-level listeners as they stand at bind time. These are
			// null until the caller sets them.
			commentsView.setOnItemClickListener(itemClickListener);
			commentsView.setOnItemLongClickListener(itemLongClickListener);
			failLayout.setOnClickListener(new ResendClickListener(this,parent,position));
			contentView.setClickable(true);

			// Content keeps its click listener only when clamped to one line, which bindContent
			// sets for overlong text together with the detail listener. Any larger limit removes
			// it. Before Jelly Bean, getMaxLines is unavailable, so the laid-out line count is
			// checked instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				int maxLines = contentView.getMaxLines();
				if(maxLines > 1){
					contentView.setOnClickListener(null);
				}
			} else {
				int lines = contentView.getLineCount();
				if(lines > 1){
					contentView.setOnClickListener(null);
				}
			}
			contentView.setOnLongClickListener(new ItemLongClickListener(this,parent,position));

			operateLayout.setOnClickListener(new RetryClickListener(this,parent,position));
		}

		/**
		 * The context must be a BaseActivity, since it is cast for showBottomDialog. The single
		 * delete item is created once per holder and reused.
		 */
		final void showDeleteDialog(View parent, int position) {
			if(dialogItems == null) {
				dialogItems = new ArrayList<ListDialog.BottomDialogItem>(1);

				ListDialog.BottomDialogItem bottomDialogItemDelete = new ListDialog.BottomDialogItem();
				bottomDialogItemDelete.text = AppInfoUtil.getString2(R.string.delete);
				bottomDialogItemDelete.textColor = R.color.item_red;
				bottomDialogItemDelete.id = R.id.id_bottom_dialog_item_delete;
				dialogItems.add(bottomDialogItemDelete);
			}
			((BaseActivity) context).showBottomDialog(dialogItems, new ItemClickForwarder(this, parent, position));
		}
		
		/**
		 * Builds the shared popup on first use. Its favor and comment entries are then enabled
		 * only for trends in STATE_NORMAL and greyed out otherwise.
		 */
		void showFavorPopup(View v, final View parent, final int position) {
			if (popupWindow == null) {
				View view = inflater.inflate(R.layout.dialog_trends, null);
		        favorLayout = view.findViewById(R.id.ly_favor);
				favorText = (TextView) view.findViewById(R.id.tv_zan);
		        commentLayout = view.findViewById(R.id.ly_comment);
		        commendText = (TextView) view.findViewById(R.id.tv_commend);
		        popupWindow = new PopupWindow(view, ScreenUtil.dipToPx(180.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setAnimationStyle(R.style.main_menu_animstyle);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));// 设置背景后 setOutsideTouchable 才有效
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				// The height is fixed at 39dp after construction with wrap-content, so getHeight
				// below returns that fixed size.
				popupWindow.setHeight(ScreenUtil.dipToPx(39.0F));
			}
			if (trends.getSendStatus() == Trends.STATE_NORMAL) {
				favorLayout.setEnabled(true);
				commentLayout.setEnabled(true);
				favorText.setTextColor(Color.parseColor("#ffffff"));
				commendText.setTextColor(Color.parseColor("#ffffff"));
			} else {//发送状态设置为灰色
				favorLayout.setEnabled(false);
				commentLayout.setEnabled(false);
				favorText.setTextColor(Color.parseColor("#808082"));
				commendText.setTextColor(Color.parseColor("#808082"));
			}

			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			commentLayout.setOnClickListener(new PopupItemClickListener(this,parent,position));
			favorText.setText(AppInfoUtil.getString2(R.string.favor));
			// The label becomes cancel only when the current user appears among the favors and the
			// trend's favored value is 1. The loop stops at the first match.
			for (int i = 0; i < trends.getFavors().size(); i++) {
				TrendsFavor favor = trends.getFavors().get(i);
				if (favor.getUid() == AppContext.getInstance().getAccount().getUid()) {
					if (trends.getFavored() == 1) {
						favorText.setText(AppInfoUtil.getString2(R.string.cancel));
					}
					break;
				}
			}
			// Listeners are rebuilt on each show so the shared popup acts on this row. The popup
			// anchors to operateIcon, not v. It is shifted left by its width plus 10dp and up by
			// two thirds of its height, which is 26dp for a 39dp height.
			favorLayout.setOnClickListener(new PopupDismissListener(this,parent,position));
			// 向左收起
			popupWindow.showAsDropDown(operateIcon, -popupWindow.getWidth() - ScreenUtil.dipToPx(10.0F), -popupWindow.getHeight() * 2 / 3);
		}

		/**
		 * Text flagged by isTooLong2 is clamped to one line on a whitesmoke background and opens
		 * the detail screen on tap. Other text posts ExpandTextTask to the view's queue, so it
		 * runs later on the UI thread rather than during this bind.
		 */
		private void bindContent(String content) {
			if (TextUtils.isEmpty(content)) {
				contentView.setVisibility(View.GONE);
				seeAllContent.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.VISIBLE);
				contentView.setText(trends.getContentSpannableStringBuilder());
				// The see-all toggle follows isTooLong alone, independent of the one-line case
				// below.
				if (trends.isTooLong()) {
					seeAllContent.setVisibility(View.VISIBLE);
				} else {
					seeAllContent.setVisibility(View.GONE);
				}

				if (trends.isTooLong2()) {
					trends.setIsTooLong2(true);
					contentView.setBackgroundResource(R.color.whitesmoke);
					contentView.setText(trends.getContentSpannableStringBuilder());

					contentView.setMaxLines(1);
					contentView.setOnClickListener(contentClickListener);

				} else {
					contentView.post(new ExpandTextTask(this));
				}
			}
		}

		/**
		 * Created once per holder and tied to the holder, not the trend, so it opens whichever
		 * trend the holder currently shows.
		 */
		View.OnClickListener contentClickListener = new DetailClickListener(this);

		/**
		 * Send status 1 shows the progress bar, 2 shows the fail layout, and any other value hides
		 * both.
		 */
		public void updateSendStatus() {
			switch (trends.getSendStatus()) {
			case 1:
				progress.setVisibility(View.VISIBLE);
				failLayout.setVisibility(View.GONE);
				break;
			case 2:
				progress.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);
				break;
			default:
				progress.setVisibility(View.GONE);
				failLayout.setVisibility(View.GONE);
				break;
			}
		}

		void bindFavors() {
			favorsView.setMText(trends.getFavorSpannableString());
		}
		
		/**
		 * Only the author sees the delete view and access icon. Access 0 or 3 shows no icon, 2
		 * shows dynamic_zj, and any other value shows dynamic_bf.
		 */
		private void updatePermissions() {
			if (AppContext.getInstance().getAccount().getUid() == trends.getUid()) {
				deleteView.setVisibility(View.VISIBLE);
				limitIcon.setVisibility(View.VISIBLE);
				int access = trends.getAccess();
				if(access == 0 || access == 3){
					limitIcon.setVisibility(View.GONE);
				} else {
					limitIcon.setVisibility(View.VISIBLE);
					limitIcon.setImageResource(access == 2 ? R.drawable.dynamic_zj: R.drawable.dynamic_bf);
				}
			} else {
				deleteView.setVisibility(View.GONE);
				limitIcon.setVisibility(View.GONE);
				limitIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adds the link box views shared by the post-link and other-link rows. Its linkLayout is what
	 * the link click listeners tag and report.
	 */
	class LinkViewHolder extends BaseViewHolder {
		HeadImageView icon;
		TextView content;

		@Override
		public void initViews(int position, View view,ViewGroup parent) {
			super.initViews(position, view,parent);
			linkLayout = view.findViewById(R.id.ll_link);
			icon = (HeadImageView) view.findViewById(R.id.iv_link_icon);
			content = (TextView) view.findViewById(R.id.tv_link_content);
		}
		
	}

	/**
	 * Uses the picture grid as linkLayout and adds grid tap and long-press handling on top of the
	 * base binding.
	 */
	class PictureViewHolder extends BaseViewHolder {

		GridImageView pictureGrid;

		@Override
		public void initViews(int position, View view,ViewGroup parent) {
			super.initViews(position, view,parent);
			pictureGrid = (GridImageView) view.findViewById(R.id.gv_trends_picture);
			linkLayout = pictureGrid;
		}

		@Override
		public void bindData(int position, View convertView, ViewGroup parent) {
			super.bindData(position, convertView, parent);
			Object[] tags = new Object[2];
			tags[0] = parent;
			tags[1] = position;
			// Uses the same parent and position tag as the comment list, for code that reads the
			// grid's tag.
			pictureGrid.setTag(tags);

			// An empty picture list hides the grid instead of binding it.
			if (trends.getPictures().size() > 0) {
				pictureGrid.setData(trends.getPictures(),trends.getUid(),trends.getSendStatus());
				pictureGrid.setVisibility(View.VISIBLE);
			} else {
				pictureGrid.setVisibility(View.GONE);
			}
		}

		@Override
		public void bindListeners(int position, View convertView, ViewGroup parent) {
			super.bindListeners(position, convertView, parent);
			pictureGrid.setOnItemClickListener(new GridItemClickListener(this));
			pictureGrid.setOnItemLongClickListener(new GridItemLongClickListener(this,parent,position));
		}
	}

	/**
	 * Row for trend type 2. It shows the first link of TYPE_POST with a 48dp icon and the post
	 * title.
	 */
	class PostLinkViewHolder extends LinkViewHolder {
		public TrendsLinkPost postLink;

		@Override
		public void bindData(int position, View convertView, ViewGroup parent) {
			super.bindData(position, convertView, parent);
			List<TrendsLink> links = trends.getLinks();
			for (TrendsLink link : links) {
				if (link.getType() == TrendsLink.TYPE_POST) {
					postLink = (TrendsLinkPost) link;
					break;
				}
			}

			if (postLink != null) {
				ImageUrlBuilder.displayImage(
                        icon,
                        postLink.getGameIcon(),
                        postLink.getGameIcon().getUrlBySize(ScreenUtil.dipToPx(48.0F), ImageUrlBuilder.PicType.HEADER),
                        R.drawable.img_default, ScreenUtil.dipToPx(48.0F),ScreenUtil.dipToPx(48.0F));
				content.setText(postLink.getPostTitle());
			}

		}
		
		@Override
		public void bindListeners(int position, View convertView, ViewGroup parent) {
			super.bindListeners(position, convertView, parent);
			// Looks the post link up again into a local variable, so the listener gets this
			// trend's post or null. A null post makes taps do nothing.
			List<TrendsLink> links = trends.getLinks();
			TrendsLinkPost postLink = null;
			for (TrendsLink link : links) {
				if (link.getType() == TrendsLink.TYPE_POST) {
					postLink = (TrendsLinkPost) link;
					break;
				}
			}
			linkLayout.setOnClickListener(new LinkPostClickListener(this,postLink,parent,position));
		}
	}
	
	/**
	 * Row for trend types 3 to 6. It shows the first TrendsLinkYXCircle link with a 36dp picture
	 * and its title.
	 */
	class YxCircleLinkViewHolder extends LinkViewHolder {
		TrendsLinkYXCircle yxCircleLink;
		@Override
		public void bindData(int position, View convertView, ViewGroup parent) {
			super.bindData(position, convertView, parent);
			List<TrendsLink> links = trends.getLinks();
			for (TrendsLink link : links) {
				if (link instanceof TrendsLinkYXCircle) {
					yxCircleLink = (TrendsLinkYXCircle) link;
					break;
				}
			}

			if (yxCircleLink != null) {
				// The placeholder is found_cover_bg when LinkClickableSpan gives the link url type
				// 2, and the default image otherwise.
				int loadingRes = LinkClickableSpan.getLinkType(yxCircleLink.getUrl()) == 2
						? R.drawable.found_cover_bg : R.drawable.img_default;
				ImageUrlBuilder.displayImage(
	                    icon,
	                    yxCircleLink.getPicUrl(),
	                    yxCircleLink.getPicUrl().getUrlBySize(ScreenUtil.dipToPx(36.0F), ImageUrlBuilder.PicType.GONGLIE),
	                    loadingRes, ScreenUtil.dipToPx(36.0F),ScreenUtil.dipToPx(36.0F));
				content.setText(yxCircleLink.getTitle());
			}

		}
		
		@Override
		public void bindListeners(int position, View convertView, ViewGroup parent) {
			super.bindListeners(position, convertView, parent);
			linkLayout.setOnClickListener(new TagClickListener(this,parent,position));
		}
	}

	/**
	 * Set by the caller. The package's listener classes read these fields at click time, while
	 * bindListeners hands the current values to the comment list when a row binds.
	 */
	AdapterView.OnItemClickListener itemClickListener = null;
	AdapterView.OnItemLongClickListener itemLongClickListener = null;

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		itemLongClickListener = onItemLongClickListener;
	}
	
	/**
	 * Rebinds data, but not listeners, for one row when it is on screen. The child index is the
	 * position minus the first visible position plus the header count: with position 5, first
	 * visible 3 and one header, child 3 is rebound. Off-screen rows and views without a holder tag
	 * are skipped.
	 */
	public void refreshItem(int position){
		if (listView == null) {
			return;
		}
		View view = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
		if (view == null || !(view.getTag() instanceof BaseViewHolder)) {
			return;
		}
		BaseViewHolder holder = (BaseViewHolder) view.getTag();
		holder.bindData(position, view, listView);
	}
}
