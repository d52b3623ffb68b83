/*
 * Shows the details of one game gift and lets the user claim its code or copy a code already
 * claimed. `launch` puts the gift id into the intent and `getIntentData` reads it back. `bindData`
 * then calls `loadGift`, and `showGift` or `showGiftError` render the result through `fillViews`.
 * The button goes through `onGiftButtonClicked`. Visitors are sent to login, and an `EBLogin`
 * success from this screen reloads the gift and requests the code. The fields `gift`,
 * `requestingGiftCode`, `isLatest` and `dataLoaded` survive recreation or decide reloads, and
 * `onStop` writes a fresh gift to `AppCache` on a background task.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.me.events.GiftContainer;
import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TintUtils;
import com.zallarix.util.blur.BlurBuilder;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏礼包详情
 */
public class GameGiftDetailsActivity extends TitleBarActivity implements BaseActivity.HandlerProvider {
	
	
	/**
	 * Read once when the class loads, then formatted in `fillViews` with the remaining count as
	 * its only argument.
	 */
	private static String remainderFormat = AppInfoUtil.getString2(R.string.gift_remainder_label_format);
	
	private View mainView;
	ImageView blurredImage;
	ScaleImageView gameImage;
	private TextView giftNameText;
	private TextView giftRemainderText;
	private TextView giftTimeText;
	private View moreContentLayout;
	private TextView moreContentText;
	private TextView giftContentText;
	private TextView giftGuideText;
	private TextView giftCodeText;
	private TextView giftCodeExplanationText;
	private Button bottomButton;


	private EmptyView emptyView;
	

	/**
	 * Comes from the intent extra or saved state and is -1 when the extra is absent. It keys the
	 * detail request, the code request and the cache write.
	 */
	private int giftId;
	/**
	 * Stays null until a load succeeds or state is restored. `showGiftError` relies on that null
	 * check to choose between keeping old content and showing the error page.
	 */
	GameGift gift;

	/**
	 * Used only by `fillViews`, to turn the start and end millisecond timestamps into dotted
	 * year.month.day text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

	public static void launch(Context context, int giftId) {

		Intent intent = new Intent(context, GameGiftDetailsActivity.class);
		// The extra key must match the one read in `getIntentData`.
		intent.putExtra("game_gift_id", giftId);
		context.startActivity(intent);
	}

	/**
	 * Set when a code request is sent and cleared only by `onGiftCodeReceived` or
	 * `onGiftCodeFailed`, so repeated taps send one request. It is also saved across recreation.
	 */
	private boolean requestingGiftCode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_gift_details);
	}

	@Override
	protected void findView() {
		super.findView();
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
		mTitleBar.setTitle(AppInfoUtil.getString2(R.string.gift_details));
		mainView = findViewById(R.id.main_view);
		blurredImage = (ImageView) findViewById(R.id.blurred_image);
		gameImage = (ScaleImageView) findViewById(R.id.game_img);
		gameImage.setCornerRadius(16);
		giftNameText = (TextView) findViewById(R.id.gift_name);
		giftRemainderText = (TextView) findViewById(R.id.gift_remainder);
		giftTimeText = (TextView) findViewById(R.id.gift_time_range);
		moreContentLayout = findViewById(R.id.more_content_layout);
		moreContentText = (TextView) findViewById(R.id.more_content_text_view);
		giftContentText = (TextView) findViewById(R.id.gift_content);
		giftGuideText = (TextView) findViewById(R.id.gift_guide);
		giftCodeText = (TextView) findViewById(R.id.gift_code_text_view);
		giftCodeExplanationText = (TextView) findViewById(R.id.gift_code_explanation);
		bottomButton = (Button) findViewById(R.id.bottom_btn);
		styleBottomButton();

		
		emptyView = (EmptyView) findViewById(R.id.emptyView);
		
		
	}
	
	/**
	 * Builds the button background from a 4dp radius converted to pixels, the configured theme
	 * colour, its scaled variant and the `cl_cc` grey. `TintUtils` decides which button state each
	 * colour belongs to.
	 */
	private void styleBottomButton() {
		int radius = ScreenUtil.dipToPx(4);
		int themeColor = AppConfigManager.getInstance().getThemeColor(), themeLightColor = AppConfigManager.getInstance()
				.getScaledThemeColor();
		int grey = ContextCompat.getColor(this, R.color.cl_cc);
		TintUtils.setBackgroundStates(bottomButton, radius, themeColor, themeLightColor, grey);
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		loadGift();
		// Subscribes after the load is issued. `onDestroy` checks `isRegistered` before
		// unregistering.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void setListener() {
		super.setListener();
		bottomButton.setOnClickListener(new GiftButtonClickListener(this));
		gameImage.getViewTreeObserver().addOnPreDrawListener(new GiftPreDrawListener(this));
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		giftId = intent.getIntExtra("game_gift_id", -1);
	}

	/**
	 * Switches to the loading page, then requests with access code 0 and a `GiftDetailCallback`
	 * bound to this activity.
	 */
	final void loadGift() {
		showLoading();
		ApiRequests.getGameGift(this, 0, giftId, new GiftDetailCallback(this));

	}
	
	final void onGiftButtonClicked() {
		// A true return means the visitor was redirected. `FROM_GAME_GIFT` lets the `EBLogin`
		// handler below resume the claim after login.
		if (!LoginControlActivity.redirectIfVisitor(this, null, EBLogin.FROM_GAME_GIFT)) {
			// No code yet means an empty code and `hasGiftCode` false. In that case a request goes
			// out only if the gift is not overdue and has at least one left. Any other case
			// copies, so a gift with `hasGiftCode` true but an empty code ends in the empty-code
			// toast.
			if (TextUtils.isEmpty(gift.getGiftCode()) && !gift.getHasGiftCode()) {
				if (!gift.isOverdue() && gift.getRemainder() > 0) {
					requestGiftCode();
				}
			} else {
				copyGiftCode();
			}
		}
	}
	
	private void requestGiftCode() {
		// Uses access code 1, where the detail load uses 0.
		if (!requestingGiftCode) {
			ApiRequests.getGiftCode(this, 1, giftId, new GiftCodeCallback(this));
			requestingGiftCode = true;
		}
	}
	
	private void copyGiftCode() {
		if (TextUtils.isEmpty(gift.getGiftCode())) {
			ToastUtil.show("礼包码为空");
		} else {
			ClipboardUtil.copy(this, gift.getGiftCode(), AppInfoUtil.getString2(R.string.msg_copy_gif_code_success));
		}
	}
	
	/**
	 * A null result counts as a failure and shows error type 1, which has no click listener. On
	 * success the wrapper is posted for other subscribers, `isLatest` makes `onStop` cache the
	 * gift, and `dataLoaded` stops `onNetConnected` from reloading.
	 */
	final void showGift(GameGift gift2) {
		if (gift2 != null) {
			gift = gift2;
			EventBus.getDefault().post(new GiftContainer.GiftWrapper(gift));
			showContent();
			fillViews();
			isLatest = true;
			dataLoaded = true;
		} else {
			dataLoaded = false;
			showError(1);
		}
	}
	
	final void showGiftError(String error) {
		ToastUtil.show(error);
		// Keeps showing an earlier or restored gift after a failed refresh. Only with no gift at
		// all does the error text pick the page: the no-network message gives type 0, with a retry
		// listener.
		if (gift != null) {
			showContent();
			fillViews();
			dataLoaded = true;
		} else {
			dataLoaded = false;
			if (noNetWorkTips.equals(error)) {
				showError(0);
			} else {
				showError(1);
			}
		}
	}
	
	/**
	 * Mirrors the claim locally by storing the code, setting `hasGiftCode` and lowering the
	 * remainder by one (for example 10 becomes 9). `updateButtonState` then switches the button to
	 * copy mode, and `isLatest` makes `onStop` cache the change.
	 */
	final void onGiftCodeReceived(String giftCode) {
		gift.setGiftCode(giftCode);
		gift.setHasGiftCode(true);
		gift.setRemainder(gift.getRemainder() - 1);
		EventBus.getDefault().post(new GiftContainer.GiftWrapper(gift));
		updateButtonState();
		ToastUtil.showWithContext(this, "礼包码领取成功");
		requestingGiftCode = false;
		isLatest = true;
	}
	
	final void onGiftCodeFailed(String error) {
		ToastUtil.show(error);
		// Clearing the flag lets the next tap send a new request.
		requestingGiftCode = false;
	}

	final void fillViews() {
		PicUrl url = new PicUrl(gift.getGameImg());
		// The same 69dp pixel size picks the image URL variant and sizes the display. The listener
		// blurs the background once loading ends.
		int size = ScreenUtil.dipToPx(69);
		String urlString = url.getUrlBySize(size, ImageUrlBuilder.PicType.GONGLIE);
		GiftImageLoadListener imageListener = new GiftImageLoadListener(this, gameImage, url, R.drawable.img_default,
				size, size);
        ImageUrlBuilder.displayImage(gameImage, url, urlString, R.drawable.img_default, size, size, imageListener);
		giftNameText.setText(gift.getName());
		giftRemainderText.setText(String.format(Locale.getDefault(), remainderFormat, gift.getRemainder()));
		// `getStartTime` and `getEndTime` are treated as epoch milliseconds by `new Date`.
		String startTime = dateFormat.format(new Date(gift.getStartTime())), endTime = dateFormat.format(new Date(gift.getEndTime()));
		giftTimeText.setText(String.format("使用期限：%s-%s", startTime, endTime));
		giftContentText.setText(gift.getContent());
		giftGuideText.setText(gift.getGuide());

		int gameId = gift.getGameId();
		// The community link appears only for games found in the cached followed or unfollowed
		// lists.
		if (isGameInCache(gameId)) {

			moreContentText.setText(String.format("更多精彩内容，尽在【%s】社区，立即前去！", gift.getGameName()));
			moreContentLayout.setVisibility(View.VISIBLE);
			moreContentLayout.setOnClickListener(new OpenGameClickListener(this));
		} else {
			moreContentLayout.setVisibility(View.GONE);
		}

		updateButtonState();
	}
	
	/**
	 * Scale is the smaller of the width and height ratios between the backdrop and the game image.
	 * Example: a 1080x600 backdrop over a 200x200 image gives 5.4 and 3.0, so it scales by 3.0.
	 * The half-alpha dark overlay dims the result.
	 */
	final void blurBackground() {
		float hRate = blurredImage.getMeasuredWidth() * 1.0f / (gameImage.getMeasuredWidth()), vRate = blurredImage.getMeasuredHeight() * 1.0f
				/ (gameImage.getMeasuredHeight());
		float rate = hRate < vRate ? hRate : vRate;
		BlurBuilder.with(this).radius(3).scale(rate).overlayColor(Color.argb(127, 3, 3, 3)).listener(new GameGiftImageCallback(this)).capture(gameImage).into(blurredImage);
	}
	
	private void showContent() {
		emptyView.setVisibility(View.GONE);
		// Resets the empty view with the arguments `showError` uses, but with no listener.
		emptyView.showEmpty(2, View.GONE, null);
		mainView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns false whenever either cached list is null, even if the other list holds the id.
	 */
	private boolean isGameInCache(int gameId) {
		List<BaseGame> followedGames = AppCache.getFollowedGames(), unfollowedGames = AppCache.getUnfollowedGames();
		if (followedGames != null && unfollowedGames != null) {
			for (BaseGame baseGame : followedGames) {
				if (gameId == baseGame.getGId()) {
					return true;
				}
			}

			for (BaseGame baseGame : unfollowedGames) {
				if (gameId == baseGame.getGId()) {
					return true;
				}
			}

		}
		return false;

	}
	
	private void updateButtonState() {
		// With no code, overdue takes precedence over an empty stock, and only the remaining case
		// enables claiming. Once a code exists, the button always copies and the code text is
		// shown.
		if (TextUtils.isEmpty(gift.getGiftCode()) && !gift.getHasGiftCode()) {
			if (gift.isOverdue()) {
				bottomButton.setEnabled(false);
				bottomButton.setText("已过期");
				giftCodeText.setVisibility(View.GONE);
				giftCodeExplanationText.setVisibility(View.GONE);
			} else if (gift.getRemainder() <= 0) {
				bottomButton.setEnabled(false);
				bottomButton.setText("已领完");
				giftCodeText.setVisibility(View.GONE);
				giftCodeExplanationText.setVisibility(View.GONE);
			} else {
				bottomButton.setEnabled(true);
				bottomButton.setText("立即领取");
				giftCodeText.setVisibility(View.GONE);
				giftCodeText.setVisibility(View.GONE);
				giftCodeExplanationText.setVisibility(View.GONE);
			}
		} else {
			bottomButton.setEnabled(true);
			bottomButton.setText(R.string.copy_gift_code);
			giftCodeText.setVisibility(View.VISIBLE);
			giftCodeText.setText(gift.getGiftCode());
			giftCodeExplanationText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds the activity weakly so a pending image load does not keep a closed screen reachable.
	 * It blurs after a load that returned a bitmap, and also after a failure, using whatever
	 * `gameImage` shows after the super call.
	 */
	private static class GiftImageLoadListener extends ImageUrlBuilder.FallbackLoadingListener {
		
		private WeakReference<GameGiftDetailsActivity> activityRef;
		
		public GiftImageLoadListener(GameGiftDetailsActivity activityContext, ImageView imgView, PicUrl picUrl,
				int defaultImgRes, int width, int height) {
			super(imgView, picUrl, defaultImgRes, width, height);
			activityRef = new WeakReference<GameGiftDetailsActivity>(activityContext);
		}
		
		@Override
		public void onLoadingComplete(String url, View ignore, Bitmap successBitmap) {
			super.onLoadingComplete(url, ignore, successBitmap);
			if (isActivityAlive() && successBitmap != null) {
				activityRef.get().blurBackground();
			}
		}
		
		@Override
		public void onLoadingFailed(String url, View ignore, FailReason failReason) {
			super.onLoadingFailed(url, ignore, failReason);
			if (isActivityAlive()) {
				activityRef.get().blurBackground();
			}
		}
		
		private boolean isActivityAlive() {
			// Also false while the activity is finishing, so no blur starts on a closing screen.
			return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
		}
	}
	
	@Override
	protected void handleOnSaveInstanceState(Bundle outState) {
		super.handleOnSaveInstanceState(outState);
		outState.putBoolean("requesting_gift_code", requestingGiftCode);
		outState.putSerializable("game_gift", gift);
		// Boxed as an Integer through `putSerializable`, which is why `getInt` reads it back in
		// `handleOnRestoreInstanceState`.
		outState.putSerializable("game_gift_id", giftId);
		outState.putBoolean("is_latest", isLatest);
	}
	
	@Override
	protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
		super.handleOnRestoreInstanceState(savedInstanceState);
		requestingGiftCode = savedInstanceState.getBoolean("requesting_gift_code");
		gift = (GameGift) savedInstanceState.getSerializable("game_gift");
		giftId = savedInstanceState.getInt("game_gift_id");
		isLatest = savedInstanceState.getBoolean("is_latest");
	}
	
	/**
	 * Set after a successful load or a claim and restored from saved state. It gates the cache
	 * write in `onStop`.
	 */
	private boolean isLatest;
	
	@Override
	protected void onStop() {
		super.onStop();
		if (isLatest && gift != null) {
			// The write runs through `AppContext.executeTask` with access code -1 rather than on
			// the lifecycle callback itself.
			AppContext.getInstance().executeTask(new SaveGiftTask(-1, this));
		}
	}
	
	private void saveGiftToCache() {
		AppCache.saveGameGiftDetail(giftId, gift);
	}
	
	/**
	 * Static nested task that reaches the activity only through `getOwner`. `loadData` returns
	 * null because only the side effect matters.
	 */
	private static class SaveGiftTask extends BaseActivity.GetDataRunnable {
		
		@Override
		protected Object loadData() {
			return saveGift();
		}
		
		public SaveGiftTask(int accessCode, GameGiftDetailsActivity owner) {
			super(accessCode, owner);
		}
		
		protected Void saveGift() {
			GameGiftDetailsActivity activity = (GameGiftDetailsActivity) getOwner();
			activity.saveGiftToCache();
			return null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBLogin eb) {
		
		if (eb.getType() == EBLogin.LOGIN_SUCCESS.byteValue()) {
			// Reacts only to logins started from this screen. It reloads and calls
			// `requestGiftCode` directly, without the overdue and remainder checks that
			// `onGiftButtonClicked` makes.
			if (eb.getFrom() == EBLogin.FROM_GAME_GIFT) {
				loadGift();
				requestGiftCode();
			}
		}
	}
	
	/**
	 * Starts true, so a network change triggers no reload until a load has failed with no gift to
	 * show.
	 */
	private boolean dataLoaded = true;
	
	private void showLoading() {

		mainView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showEmpty(1, View.VISIBLE, null);
	}
	
	private void showError(int error_type) {
		mainView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.VISIBLE);
		// Type 1 passes no listener. Any other type attaches a `GameGiftClickListener` to the
		// empty view.
		emptyView.showEmpty(2, View.GONE, error_type == 1 ? null : new GameGiftClickListener(this));
	}
	
	@Override
	public void onNetConnected(NetworkType type) {
		// Retries automatically on reconnect, but only after a load that left nothing to show.
		if (!dataLoaded) {
			loadGift();
		}
		
	}
}
