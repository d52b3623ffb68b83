/*
 * Edits a Vote in an EditVoteView and hands the result back to the caller as the activity result.
 * The vote comes in and goes out as the serializable "vote" extra. The view turns the title bar's
 * Add button on and off through updateVoteBtnEnable, and pressing Add returns the view's result
 * with RESULT_OK.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.community.widget.EditVoteView;
import com.zallarix.util.ActivityUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class EditVoteActivity extends TitleBarActivity implements EditVoteView.AddVoteBtnDelegate{


	EditVoteView mEditVoteView;
	
	private Vote mVote;
	
	
	/**
	 * The context must be an Activity, because the cast below throws otherwise; the result reaches
	 * that activity's onActivityResult with reqCode.
	 */
	public static void startToMe(Context context,Vote vote,int reqCode) {
		Intent intent = new Intent(context,EditVoteActivity.class);
		intent.putExtra("vote", vote);
		((Activity)context).startActivityForResult(intent, reqCode);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		mVote=(Vote) intent.getSerializableExtra("vote");
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_vote);
	}
	
	@Override
	protected void findView() {
		super.findView();
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
		mEditVoteView=(EditVoteView) findViewById(R.id.editVoteView);
	}
	@Override
	protected void bindData() {
		super.bindData();
		setTitleBarTitle("投票");
		setRightBtnText("添加");
		mEditVoteView.setAddVoteBtnDelegate(this);
		// Add stays disabled until EditVoteView calls updateVoteBtnEnable with true.
		mTitleBar.setRightTextEnabled(false);
		mEditVoteView.setData(mVote);
		// Hides the keyboard 100 ms later, after setData has filled the view, rather than at once.
		TaskManager.runUIDelayed(new Runnable() {
			
			@Override
			public void run() {
				ActivityUtil.hideKeyboard(mEditVoteView);
			}
		}, 100L);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
	}
	
	@Override
	protected void handleRightTextButtonClicked() {
		// Returns whatever the view currently holds, under the same "vote" key the caller passed
		// in.
		Vote vote=mEditVoteView.getResult();
		Intent intent=new Intent();
		intent.putExtra("vote", vote);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void updateVoteBtnEnable(boolean isEnable) {
		mTitleBar.setRightTextEnabled(isEnable);
	}
}
