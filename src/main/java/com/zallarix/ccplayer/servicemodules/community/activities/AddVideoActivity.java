/*
 * Lets the user attach a video to a game, either by entering an external link on page 1 or by
 * picking a local video on page 2 of a two-page VerticalSlide. bindData builds both page fragments
 * and requests storage permission. It then uses the optional "ext" bundle to preselect a page, a
 * link or a chosen item. The title bar's right button drives completion: what it does depends on
 * the current page, and its enabled state is set through setCompleteBtnEnable. Analytics and a
 * process kill end the app if storage permission is refused.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.community.fragments.InsertExternalVideoLinkFragment;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.localalbum.LocalVideoFragment;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.jiajiu.yxdm.R;
import com.lzy.widget.VerticalSlide;
import com.umeng.analytics.MobclickAgent;

/**
 * 挂载视频
 */
public class AddVideoActivity extends TitleBarActivity {
	/**
	 * Game passed in the "game" extra; handed to both fragments in bindData.
	 */
	private BaseGame mBaseGame;
	/**
	 * Optional bundle built by packAgeIntentParams; a null value selects the plain "new video"
	 * path in both insert methods.
	 */
	private Bundle mExtBundle;
	//第一页-输入外链
	InsertExternalVideoLinkFragment mInsertExternalVideoLinkFragment;
	//第二页-本地视频
	LocalVideoFragment mLocalVideoFragment;

	/**
	 * Page numbers as returned by mVerticalSlide.getCurrentPage().
	 */
	public static final int S_INSERT_EXTERNAL_VIDEO_LINK_PAGE = 1;
	public static final int S_LOCAL_VIDEO_PAGE = 2;
	VerticalSlide mVerticalSlide;

	public static void startToMe(final Context context,BaseGame game) {
		startToMe(context, game, null, 0);
	}

	public static void startToMe(final Context context,BaseGame game, Bundle ext, int requestCode) {
		Intent intent = new Intent(context, AddVideoActivity.class);
		intent.putExtra("game", game);
		intent.putExtra("ext", ext);
		// A positive requestCode casts context to Activity, so callers asking for a result must
		// pass an Activity; the overload without a code passes 0 and uses startActivity.
		if (requestCode > 0) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		mBaseGame = (BaseGame) intent.getSerializableExtra("game");
		// Read from getIntent() rather than the intent argument.
		mExtBundle = getIntent().getBundleExtra("ext");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_video);
	}

	@Override
	protected void findView() {
		super.findView();
		mVerticalSlide = (VerticalSlide) findViewById(R.id.mVerticalSlide);
	}

	@Override
	protected void bindData() {
		super.bindData();
		mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
		mTitleBar.setTitle(AppInfoUtil.getString2(R.string.select_video));
		mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.complete));
		// Takes effect only while page 1 is current, because setCompleteBtnEnable ignores calls
		// for other pages.
		setCompleteBtnEnable(false, 1);

		String linkUrl = "";
		if (mExtBundle != null) {
			// Prefills the link fragment, e.g. when re-editing an existing link.
			linkUrl = mExtBundle.getString("linkUrl");
		}

		//////////////////////////INSERT LINK//////////////////////////
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		mInsertExternalVideoLinkFragment = InsertExternalVideoLinkFragment.createFragment(mBaseGame, linkUrl);
		ft.add(R.id.first, mInsertExternalVideoLinkFragment);
		//////////////////////////LOCAL VIDEO//////////////////////////
		mLocalVideoFragment = LocalVideoFragment.newInstance(true, Integer.MAX_VALUE, 0, null, false, 0, 1, 1,mBaseGame);
		ft.add(R.id.second, mLocalVideoFragment);
		ft.commit();

		// On grant, the permission callback restarts the local video loader, so
		// mLocalVideoFragment must already be created above.
		checkPermissions();
		goShowPage();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mVerticalSlide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ActivityUtil.hideKeyboard(mVerticalSlide);
				// Returning false leaves the event unconsumed, so the slide still handles the drag
				// after the keyboard is hidden.
				return false;
			}
		});
		mVerticalSlide.setOnPageChangeListener(new VerticalSlide.c() {
			@Override
			public void change(int currentPage) {
				// Refreshes the right button for the page just shown, because its state belongs to
				// whichever page is current.
				if (currentPage == 1) {
					mInsertExternalVideoLinkFragment.updateCompleteBtn();
				} else if (currentPage == 2) {
					mLocalVideoFragment.updateCompleteButton();
				}
			}
		});
	}

	public void handleTitleRightTextButtonClicked() {
		handleRightTextButtonClicked();
	}

	@Override
	protected void handleRightTextButtonClicked() {
		// The link page leaves finishing to the fragment's handleCompleteBtn; the local page
		// publishes and then closes at once.
		if (mVerticalSlide.getCurrentPage() == S_INSERT_EXTERNAL_VIDEO_LINK_PAGE) {
			insertExternalLinkVideo();
		} else if (mVerticalSlide.getCurrentPage() == S_LOCAL_VIDEO_PAGE) {
			insertLocalVideo();
			finish();
		}
	}

	@Override
	public void finish() {
		// Detaches both fragments before the activity finishes.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(mInsertExternalVideoLinkFragment);
        ft.remove(mLocalVideoFragment);
        ft.commit();
		super.finish();
	}

	/**
	 * 进入指定页
	 */
	public void goShowPage() {
		if (mExtBundle != null) {
			// getInt returns 0 when the key is missing, which matches neither page, so no page is
			// preselected.
			final int showPage = mExtBundle.getInt("showPage");
			String linkUrl = mExtBundle.getString("linkUrl");
			AttachImageItem attachImageItem = (AttachImageItem) mExtBundle.getSerializable("attachImageItem");

			if (showPage == S_LOCAL_VIDEO_PAGE) {
				if (attachImageItem != null) {
					// Preselects the item in the shared NetworkManager selection before page 2 is
					// shown.
					NetworkManager.getInstance().addSelectedImage(attachImageItem);
				}
				TaskManager.runUIDelayed(new Runnable() {
					@Override
					public void run() {
						mVerticalSlide.a();
					}
				},300);
			} else if (showPage == S_INSERT_EXTERNAL_VIDEO_LINK_PAGE) {
				// e.g. linkUrl "" leaves the button disabled, and a non-empty link enables it,
				// while page 1 is current.
				setCompleteBtnEnable(!TextUtils.isEmpty(linkUrl), 1);
			}
		}
	}

	/**
	 * 完成按钮是否可点击
	 *
	 * @param enable 是否可点击
	 * @param page   哪一页
	 */
	public void setCompleteBtnEnable(boolean enable, int page) {
		int currentPage = mVerticalSlide.getCurrentPage();
		// Calls for a page that is not current are dropped, so one fragment cannot change the
		// button while the other page is shown.
		if (page == currentPage) {
			mTitleBar.getRightTv().setEnabled(enable);
			mTitleBar.getRightTv().setTextColor(AppInfoUtil.getThemeColor(enable));
		}
	}

	/**
	 * 插入外链视频
	 */
	public void insertExternalLinkVideo(){
		if(mInsertExternalVideoLinkFragment!=null){
			if(mExtBundle == null){
				mInsertExternalVideoLinkFragment.handleCompleteBtn(false,"","",null);
			}else {
				// Non-null ext means an existing video is being edited; its key and link go back
				// with the bundle.
				String editVideoKey = mExtBundle.getString("editVideoKey");
				String linkUrl = mExtBundle.getString("linkUrl");
				mInsertExternalVideoLinkFragment.handleCompleteBtn(true,editVideoKey, linkUrl, mExtBundle);
			}

		}
	}

	/**
	 * 插入本地视频
	 */
	public void insertLocalVideo() {
		if(mLocalVideoFragment != null){
			if(mExtBundle == null){
				mLocalVideoFragment.publishSelectedImages();
			}else {
				String editVideoKey = mExtBundle.getString("editVideoKey");
				mLocalVideoFragment.returnEditedVideo(editVideoKey, mExtBundle);
			}
		}
	}

	private void checkPermissions() {
		// The helper is built once and reused on later calls.
		if (mPermissionHelper == null) {
			mPermissionHelper = new PermissionHelper(this).setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
					.setRationaleResIds(new int[]{R.string.rationale_msg_of_storage}).setPermissionCallback(mPermissionListener);
		}
		mPermissionHelper.request();
	}

	private PermissionCallback mPermissionListener = new PermissionCallback() {
		@Override
		public void onPermissionGranted() {
			if (AppLogger.isDebugEnabled()) {
				String tag = "HomeActivity";
				AppLogger.debug(tag, getClassSimpleName() + " onPermissionGranted");
			}
			// Loader id 0 is restarted with the fragment as its callbacks.
			AddVideoActivity.this.getSupportLoaderManager().restartLoader(0, null, mLocalVideoFragment);
		}

		@Override
		public void onPermissionDenied() {
			// Refusing storage closes the screen, flushes analytics and then ends the whole
			// process.
			finish();
			try {
				MobclickAgent.onKillProcess(getContext());
			} catch (Throwable th) {
				if (AppLogger.isDebugEnabled()) {
					String tag = "MobClickAgent";
					AppLogger.debugWithStack(tag, th);
				}
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing preview when the screen leaves the foreground.
		VideoPlayerStandard.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the shared selection so a cancelled pick does not carry over.
		NetworkManager.getInstance().clearSelectedImages();
	}

	/**
	 * Keys match those read in goShowPage and bindData.
	 */
	public static Bundle packAgeIntentParams(int showPage, String linkUrl, AttachImageItem attachImageItem) {
		Bundle bundle = new Bundle();
		bundle.putInt("showPage", showPage);
		bundle.putString("linkUrl", linkUrl);
		bundle.putSerializable("attachImageItem", attachImageItem);
		return bundle;
	}

	public static void updateIntentParams(Bundle bundle, int showPage, String linkUrl, AttachImageItem attachImageItem) {
		// A null bundle is left untouched.
		if (bundle != null) {
			bundle.putInt("showPage", showPage);
			bundle.putString("linkUrl", linkUrl);
			bundle.putSerializable("attachImageItem", attachImageItem);
		}
	}

	@Override
	protected void handleOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.handleOnActivityResult(requestCode, resultCode, data);
		final int currentPage = mVerticalSlide.getCurrentPage();
		// Results reach the local video fragment only while page 2 is shown.
		if (currentPage== S_LOCAL_VIDEO_PAGE && mLocalVideoFragment != null) {
			mLocalVideoFragment.handleOnActivityResult(requestCode, resultCode, data);
		}
	}

	public void goBottomPage() {
		mVerticalSlide.a();
	}

	public void goTopPage() {
		mVerticalSlide.a(null);
	}
}
