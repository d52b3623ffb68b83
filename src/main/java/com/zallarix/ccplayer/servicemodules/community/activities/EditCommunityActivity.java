/*
 * Lets the user change an existing community's cover, name, intro and type, reusing the views and
 * type list of the create screen. The game arrives as a serializable "game" extra, and bindData
 * fills the fields from it. bindData enables the Complete button only when the game is not under
 * audit and was not updated within the month. On Complete, editCommunity compares each field with
 * the game, records an update flag for each change and, if the flag ends up non-zero, sends the
 * game through SendDispatcher. The weakly held listener routes the outcome to
 * handleEditCommunitySuccess, which broadcasts an EBCommunityUpdate and closes, or to
 * handleEditCommunityFail, which shows a toast.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityUpdate;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.JsonUtil;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCommunityActivity extends CreateCommunityActivity {

	private TextView mVerifyTv;
	private Game mGame;
	/**
	 * Holds the activity only weakly, so a send still in progress does not keep a closed screen in
	 * memory; results that arrive after the activity is collected are dropped.
	 */
	private EditCommunityListener mEditCommunityListener=new EditCommunityListener(this);
	
	
	/**
	 * Puts the game under the "game" key that getIntentData reads back.
	 */
	public static void startToMe(Context context,Game game) {
		Intent intent = new Intent(context,EditCommunityActivity.class);
		intent.putExtra("game",game);
		context.startActivity(intent);
	}



	@Override
	protected void getIntentData(Intent intent) {
		mGame=(Game) intent.getSerializableExtra("game");
	}

	
	@Override
	protected void findView() {
		super.findView();
		mVerifyTv=(TextView) findViewById(R.id.verifyTv);
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		setTitleBarTitle(AppInfoUtil.getString2(R.string.edit_info));
		mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.complete));
		mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.gray));
		// Complete starts disabled and stays disabled when no game was passed; only the
		// editable-game branch below turns it on.
		mTitleBar.getRightTextBnt().setEnabled(false);
		
		if(mGame!=null){
			// Clearing the flag here means getUpdateFlag in editCommunity is non-zero only when a
			// field was changed on this screen.
			mGame.clearUpdateFlag();
			setCoverImage(mGame.getGIcon());
			mCommunityNameEditText.setText(mGame.getGName());
			mCommunityIntroEditText.setText(mGame.getGIntro());
			
			// An edit or creation still under audit, or a change made within the month, locks
			// editing; the month case gets its own notice text.
			if(mGame.isEditAuditing()||mGame.isCreateAuditing()||mGame.isUpdateInMonth()){
				mVerifyTv.setText(mGame.isUpdateInMonth()?R.string.community_verifying_one_month:R.string.community_verifying);
				mVerifyTv.setVisibility(View.VISIBLE);
				mTitleBar.getRightTextBnt().setEnabled(false);
				mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.gray));
			}else {
				mVerifyTv.setVisibility(View.GONE);
				mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(R.color.black));
				mTitleBar.getRightTextBnt().setEnabled(true);
			}
		}
	}
	
	@Override
	protected void handleRightTextButtonClicked() {
		editCommunity();
	}
	/**
	 *编辑社区
	 */
	protected void editCommunity() {
		if(mGame==null){
			return;
		}
		String newName=mCommunityNameEditText.getText().toString();
		String newIntro=mCommunityIntroEditText.getText().toString();
		List<UploadImageItem> uploadImageItems=null;
		// The cover is uploaded only when a path was chosen that differs from the current icon;
		// otherwise uploadImageItems stays null.
		if(mCoverPath!=null&&!mCoverPath.equals(mGame.getGIcon())) {
			mGame.setUpdateFlag(2);
			uploadImageItems=new ArrayList<UploadImageItem>();
			UploadImageItem gameCoverImageItem = new UploadImageItem(0, 0L, 0L, mCoverPath);
			gameCoverImageItem.setOrigin(1);
			gameCoverImageItem.initCacheKey();
			uploadImageItems.add(gameCoverImageItem);
		}
		
		if(!newName.equals(mGame.getGName())){
			mGame.setUpdateFlag(1);
			mGame.setGName(newName);
		}
		
		if(!newIntro.equals(mGame.getGIntro())){
			mGame.setUpdateFlag(4);
			mGame.setGIntro(newIntro);
		}
		// Expects the type list to be loaded with an entry at mSelectIndex, which
		// handleGetCommunityTypeSuccess points at the game's current type.
		YXCategory type=mCommunityTypeList.get(mSelectIndex);
		if(type.getId()!=mGame.getGTypeId()){
			mGame.setUpdateFlag(128);
			mGame.setGTypeId(type.getId());
		}
		
		// With nothing changed, the screen just closes without sending a request.
		if(mGame.getUpdateFlag()!=0){
			showProcessingDialog();
			SendDispatcher.sendGameComment(mGame, uploadImageItems, mEditCommunityListener);
		}else {
			finish();
		}
		
	}
	
	
	public void handleEditCommunitySuccess(Game game){
		hideProcessingDialog();
		// The returned game gets audit state 1 before it is broadcast to EBCommunityUpdate
		// subscribers.
		game.setAuditState(1);
		EventBus.getDefault().post(new EBCommunityUpdate(game));
		finish();
	}
	
	public void handleEditCommunityFail(String message){
		hideProcessingDialog();
		// A JSON object message shows its "msg" field and any other text is shown as is; a parse
		// failure only logs and shows no toast.
		if (JsonUtil.parseJsonType(message) == JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
			try {
				JSONObject obj=new JSONObject(message);
				ToastUtil.show(obj.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.show(message);
		}
	}
	
	@Override
	public void handleGetCommunityTypeSuccess(List<YXCategory> typeList) {
		super.handleGetCommunityTypeSuccess(typeList);
		if(mGame!=null){
			int size=typeList.size();
			for (int i = 0; i < size; i++) {
				YXCategory type=typeList.get(i);
				type.setSelected(false);
				// Selects the entry that matches the game's type; if none matches, mSelectIndex
				// keeps the value the superclass left.
				if(type.getId()==mGame.getGTypeId()){
					type.setSelected(true);
					mSelectIndex=i;
				}
			}
			mCommunityCategoryAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	protected boolean isCommitValid() {
		// Beyond the base checks, submitting needs an audited game that was not updated within the
		// month, or a game whose audit failed.
		return mGame!=null&&super.isCommitValid()&&((mGame.isAudit()&&!mGame.isUpdateInMonth())||mGame.isAuditFail());
	}
	
	
	private static class EditCommunityListener implements SendCallback<Game>{
		WeakReference<EditCommunityActivity> ref;
		public EditCommunityListener(EditCommunityActivity activity) {
			ref=new WeakReference<>(activity);
		}

		@Override
		public void onSuccess(Game dataObject, List<UploadImageItem> uploadImageItem, String repostTxt, String gid) {
			if(ref.get()!=null){
				ref.get().handleEditCommunitySuccess(dataObject);
			}
		}

		@Override
		public void onFailure(int errorType, Game dataObject, String message) {
			if(ref.get()!=null){
				ref.get().handleEditCommunityFail(message);
			}
		}
	}
}
