package com.zallarix.ccplayer.servicemodules.session.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * Binds WhisperPos sessions into item_session_personal rows. Rows are recycled, so every bind must
 * set each view's state again rather than rely on earlier defaults.
 */
public class WhisperPosAdapter extends ListAdapterBase {

	private int headSizePx = ScreenUtil.dipToPx(51.0F);
	/**
	 * One builder is handed to every item this adapter binds, so it is reused across rows instead
	 * of being allocated on each bind.
	 */
	private SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

	public WhisperPosAdapter(Context context, List list) {
		super(context, R.layout.item_session_personal, list);
	}

	@Override
	public void onViewHolderCreated(ViewHolder viewHolder, View itemRoot) {
		super.onViewHolderCreated(viewHolder, itemRoot);
		TextView nameText = (TextView) viewHolder.getView(R.id.name_text);
		// Caps the name at the screen's shorter side minus 180dp, so the width is the same in
		// either orientation. For example, a 1080 px short side with 180dp = 540 px leaves 540 px.
		nameText.setMaxWidth(ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(180.0F));
	}

	@Override
	protected void convert(ViewHolder viewHolder, Object item, int position) {
		bindItem(viewHolder, (WhisperPos) item, position);
	}

	protected void bindItem(ViewHolder viewHolder, WhisperPos pos, int position) {

		View convertView = viewHolder.getConvertView();
		// Both branches set a background, so a recycled row never keeps the pinned background of a
		// previous item.
		if (pos.isTop()) {
			convertView.setBackgroundResource(R.drawable.session_item_press_top_bg);
		}
		else {
			convertView.setBackgroundResource(R.drawable.session_item_press_bg);
		}

		pos.setStringBuilder(stringBuilder);

		AvatarPendantView avatarView = (AvatarPendantView) viewHolder.getView(R.id.head_image);

		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug(WhisperPosAdapter.class.getSimpleName(),
					"session image size = " + avatarView.getLayoutParams().width + " " + avatarView.getMeasuredWidth());
		}

		bindAvatar(avatarView, pos);
		bindName((TextView) viewHolder.getView(R.id.name_text), pos);
		bindContent((TextView) viewHolder.getView(R.id.content_text), pos);
		bindDraftTips((TextView) viewHolder.getView(R.id.draft_tips_text), pos);
		bindRedPoint((TextView) viewHolder.getView(R.id.red_point_text), pos);
		viewHolder.setText(R.id.time_text, pos.getFormatTime());
		// The icon shows only when disturb is exactly 1.
		viewHolder.setVisibility(R.id.chat_not_push_img, pos.disturb == 1 ? View.VISIBLE : View.GONE);
		// refreshItem reads this tag to find the row showing a given session.
		avatarView.setTag(pos);
	}

	/**
	 * Only rows currently on screen are scanned, and it stops at the first rId match. If the
	 * session is off screen, nothing changes here.
	 */
	public void refreshItem(ListView listView, WhisperPos item) {

		int count = listView.getChildCount();

		for (int i = 0; i < count; i++) {
			View v = listView.getChildAt(i);

			// Every child row must contain head_image, and that view is dereferenced without a
			// check.
			View headImage = listView.getChildAt(i).findViewById(R.id.head_image);
			WhisperPos whisperPos = (WhisperPos) headImage.getTag();
			if (whisperPos != null && whisperPos.rId == item.rId) {
				whisperPos.clone(item);
				// The position argument is unused by bindItem, so 0 is passed.
				bindItem((ViewHolder) v.getTag(), item, 0);
				break;
			}
		}
	}

	private void bindName(TextView textView, WhisperPos pos) {

		CharSequence charSequence = pos.getName();
		int colorId = R.color.black;

		// sType 4 gets the reset style in black. Other types get the rId-specific style, and rIds
		// 10000, 10001 and 10003 also get session_sys_text_color.
		if (pos.sType == 4) {
			ViewLayoutUtil.resetNameStyle(textView);
		}
		else {
			if (pos.rId == 10001 || pos.rId == 10000 || pos.rId == 10003) {
				colorId = R.color.session_sys_text_color;
			}

			ViewLayoutUtil.applyNameStyle(pos.rId, textView);
		}

		textView.setTextColor(ContextCompat.getColor(this.context, colorId));
		textView.setText(charSequence);

		CommonDataManager commonDataManager = CommonDataManager.getInstance();
		User user = commonDataManager.getUser(pos.rId);

		// Stays 0 when the user is not in the cache.
		int vip = 0;

		if (user != null) {
			vip = user.getPlusV();
		}

		CustomUserInfoView.applyTitleStyle(textView, charSequence.toString(), 0, 0, vip, 0);
	}

	private void bindContent(TextView textView, WhisperPos pos) {

		CharSequence content = pos.getContent(context);
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", "WhisperPosAdapter content = " + content);
		}
		textView.setText(content);
	}

	private void bindDraftTips(TextView textView, WhisperPos pos) {

		// A draft takes precedence over the send state. With neither a draft nor state 1 or 2, the
		// tip is hidden.
		if (pos.isDraft == 1) {
			textView.setVisibility(View.VISIBLE);
			textView.setText("[草稿]");
			// Clears the icon background and the 16dp size that a recycled sending or failed row
			// may have left behind.
			textView.setBackgroundResource(0);

			RelativeLayout.LayoutParams draftParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
			draftParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			draftParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			return;
		}

		if (pos.state == 1) {
			textView.setVisibility(View.VISIBLE);
			textView.setText("");
			textView.setBackgroundResource(R.drawable.send);

			RelativeLayout.LayoutParams sendingParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
			int i = ScreenUtil.dipToPx(16.0F);
			sendingParams.width = i;
			sendingParams.height = i;
			return;
		}

		if (pos.state == 2) {
			textView.setVisibility(View.VISIBLE);
			textView.setText("");
			textView.setBackgroundResource(R.drawable.chat_send_failed);

			RelativeLayout.LayoutParams failedParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
			int i = ScreenUtil.dipToPx(16.0F);
			failedParams.width = i;
			failedParams.height = i;
			return;
		}

		textView.setVisibility(View.GONE);
	}

	private void bindRedPoint(TextView textView, WhisperPos pos) {
		RedPoint.handleRedPointView(textView, pos.getUnread());
	}

	private void bindAvatar(AvatarPendantView avatarView, WhisperPos pos) {

		// For sType 1, nothing is drawn when the user is not cached. Every other sType shows the
		// shared fans-group avatar.
		if (pos.sType == 1) {
			User user = CommonDataManager.getInstance().getUserMap().get(pos.rId);
			if (user != null) {
				PicUrl picUrl = user.initPicUrl(user.getAvatar());
				if (AppLogger.isDebugEnabled()) {
					AppLogger.debug("session", "avatar = " + user.getAvatar());
				}
				avatarView.showAvatar(picUrl, user.getPendantPicUrl(), true, user.getPlusV(), true, true);

			}
		}
		else {
			avatarView.setAvatar(new PicUrl(WhisperPos.FANS_GROUP_AVATAR), 0);
		}
	}
}
