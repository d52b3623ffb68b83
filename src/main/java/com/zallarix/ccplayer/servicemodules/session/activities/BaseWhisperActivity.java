/*
 * Runs the screen for one chat session: it shows its messages in a pull-to-load list and handles
 * sending, forwarding, deleting and voice playback. The whispers list is the presenter's message
 * list and is shared with the adapter, so every change to it must be followed by an adapter
 * refresh. Local pages are read off the UI thread by LoadWhispersTask and come back through
 * handleMessage; server pages are requested through requestHistory and the subclass's
 * fetchMessages, and arrive as an EventBus List<Whisper>. Other main-thread events update sent,
 * renamed, recalled or newly received messages. A proximity sensor switches voice playback between
 * earpiece and speaker.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AccountManager;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.database.ConfigDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.adapter.WhisperAdapter;
import com.zallarix.ccplayer.servicemodules.session.events.CodedMessage;
import com.zallarix.ccplayer.servicemodules.session.events.IntFlagPair;
import com.zallarix.ccplayer.servicemodules.session.events.MessageParts;
import com.zallarix.ccplayer.servicemodules.session.events.SwappedIntPair;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperBox;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSparseList;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperTyped;
import com.zallarix.ccplayer.servicemodules.session.chat.ChatHelper;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgVoiceItemView;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.servicemodules.session.views.SelectLinkmanActivity;
import com.zallarix.ccplayer.servicemodules.setting.models.SettingRange;
import com.zallarix.ccplayer.socket.core.ModuleRegistry;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;
import com.zallarix.ccplayer.socket.protocol.chat.ConfirmChatProtocol;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.media.cache.MediaCacheManager;
import com.zallarix.widget.ChatTitleBar;
import com.zallarix.widget.Pull2LoadHisMessageListView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for session chat activities
 */
public abstract class BaseWhisperActivity extends TitleBarActivity implements SensorEventListener,
		View.OnClickListener, BaseActivity.HandlerProvider {

	public static final String TAG = BaseWhisperActivity.class.getSimpleName();

	private Account account = AppContext.getInstance().getAccount();

	public ChatHelper presenter;
	/**
	 * Built over the same list as whispers, so it shows whatever that list holds after
	 * notifyDataSetChanged.
	 */
	public WhisperAdapter adapter;

	// 会话id
	public int sessionId;
	// 会话类型
	public int sessionType;
	public int fromType;
	public String sessionName = "";
	public int messageCount;

	/**
	 * Ordered oldest first: older pages are inserted at index 0 and new messages are appended. It
	 * is assigned in bindData, before initAdapter needs it.
	 */
	public ArrayList<Whisper> whispers;
	/**
	 * Count of unread messages at the end of whispers; the first unread row sits at
	 * whispers.size() - newMsgCount. Written from the worker thread in queryWhispers, hence
	 * volatile.
	 */
	public volatile int newMsgCount = 0;
	/**
	 * Unread messages not yet loaded. While it is above zero, pull-to-refresh and the unread badge
	 * fetch older pages instead of reading only the database.
	 */
	public int remainingHistory = 0;
	/**
	 * Set just before a history request from pull-to-refresh or the badge. It makes a
	 * List<Whisper> result count as an older page rather than a jump to the bottom.
	 */
	public boolean loadingHistory = false;

	public Pull2LoadHisMessageListView listView;
	public Whisper playingWhisper = null;

	public TextView unreadNumView;
	public TextView emptyView;

	private boolean initialized = true;

	private int newWhisperUnreadCount;
	private TextView newWhisperUnreadView;
	// 列表第一条消息的服务器时间
	private long lastServiceTime;
	/**
	 * Unread count passed in the launch intent, 0 when absent.
	 */
	private int unreadNum = 0;
	/**
	 * End bound for local page queries. It is refreshed from getLastMsgTime on every query on the
	 * worker thread, hence volatile.
	 */
	private volatile long lastDbTime = 0;
	protected boolean loadingMore = false;
	/** 插入顶部的消息位置 */
	private int insertPos;
	public int pendingCount = 0;
	/**
	 * Set when a SettingRange event arrives; onResume consumes it to redraw the title icons.
	 */
	protected boolean needsRefresh = false;
	/**
	 * Lets onMessagesLoaded show the unread hint only after the first load.
	 */
	private boolean firstLoad = true;
	public boolean pendingRefresh = true;
	// 为true时不自动加载
	private boolean skipAutoLoad = false;
	/**
	 * Oldest server time stored for this session, read on the first query. While it is above zero,
	 * pull-to-refresh asks the server; it drops to 0 once a server page reaches it.
	 */
	protected int dbTimeThreshold;

	/**
	 * Set by a badge click, so the next loaded page scrolls to the first unread row instead of
	 * keeping the current position.
	 */
	private boolean scrollToUnread = false;

	/**
	 * Run by queryWhispers on the worker thread when a first local page comes back empty.
	 */
	protected Runnable onEmpty = new RefreshTask(this);

	/**
	 * Run by queryWhispers on the worker thread when a first local page has rows and no unread
	 * count is set yet.
	 */
	private Runnable onHasMessages = new InitDataTask(this);

	// 是否正在转发消息
	protected boolean forwarding = false;
	// 选中转发的whisper
	protected Whisper replyWhisper = null;

	protected SensorManager sensorManager = null;
	protected Sensor proximitySensor = null;

	public float proximityReading = 0.0f;
	public float proximityThreshold = 0.0f;
	/**
	 * Starts at the sensor's maximum range, so a first reading of "far" is not seen as a change.
	 */
	protected float lastProximity = 0.0f;

	View audioModeView;
	private TextView audioModeText;
	private ImageView earIcon;

	/**
	 * Posted 1500 ms after the audio mode banner is shown, to hide it again.
	 */
	Runnable audioModeHider = new HideViewTask(this);

	// 分享目标
	protected int shareTarget;
	// 消息类型
	protected int chatType;

	/**
	 * Taken from the "disturb" extra, then replaced by the stored setting in initSessionSettings
	 * and by SettingRange events; it drives a title bar icon.
	 */
	protected int disturbType = 0;

	/**
	 * Builds the launch intent without groupType or unreadNum, so the screen reads the defaults
	 * for those (unreadNum 0). FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of cls in the
	 * task to the front and clears the activities above it.
	 */
	public static Intent createIntent(Context context, int sessionId, String sessionTitle,
									  int fromType, Class<? extends BaseWhisperActivity> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("sessionId", sessionId);
		intent.putExtra("sessionName", sessionTitle);
		intent.putExtra("from", fromType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return intent;
	}

	/**
	 * Convenience entry that passes groupType -1 and an unread count of 0.
	 */
	public static void startSession(Context context, Class<?> cls, int sessionId, String title,
									int fromType) {
		startSessionGrouped(context, cls, sessionId, title, fromType, -1);
	}

	public static void startSessionGrouped(Context context, Class<?> cls, int sessionId,
										   String title, int fromType, int groupType) {
		startSessionWithUnread(context, cls, sessionId, title, fromType, groupType, 0);
	}

	/**
	 * Puts the same extras as createIntent, plus groupType and unreadNum, and starts the activity
	 * at once.
	 */
	public static void startSessionWithUnread(Context context, Class<?> cls, int sessionId,
											  String title, int fromType, int groupType, int unreadNum) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("sessionId", sessionId);
		intent.putExtra("sessionName", title);
		intent.putExtra("from", fromType);
		intent.putExtra("groupType", groupType);
		intent.putExtra("unreadNum", unreadNum);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * The presenter is created before the content view, because findView calls
	 * presenter.setSession. A forward in progress and the voice being played are restored from the
	 * bundle written by handleOnSaveInstanceState.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", TAG + " onCreate");
		}
		presenter = createPresenter();

		setContentLayout();
		// 记录当前打开的会话id
		AccountManager.getInstance().getAccount().setCurrentChatId(sessionId);
		if (savedInstanceState != null) {
			replyWhisper = savedInstanceState.getParcelable("replyWhisper");
			playingWhisper = savedInstanceState.getParcelable("playingWhisper");
		}
	}

	protected void setContentLayout() {
		setContentView(R.layout.activity_whisper);
	}

	protected ChatHelper createPresenter() {
		return new ChatHelper(this);
	}

	/**
	 * Runs queryWhispers on a worker thread. Its request tag is 0 for a first load and 1 for a
	 * query-only page, the same codes handleMessage switches on.
	 */
	public static class LoadWhispersTask extends BaseActivity.GetDataRunnable {

		long startTime;
		int count;
		boolean skipPostLoad;

		public LoadWhispersTask(long startTime, int count, boolean skipPostLoad, int requestTag,
				BaseWhisperActivity owner) {
			super(requestTag, owner);
			this.startTime = startTime;
			this.count = count;
			this.skipPostLoad = skipPostLoad;
		}

		@Override
		protected Object loadData() {
			return queryHistory();
		}

		protected List<Whisper> queryHistory() {
			return ((BaseWhisperActivity) getOwner()).queryWhispers(startTime, count, skipPostLoad);
		}
	}

	/**
	 * Reads the session settings on a worker thread under tag 2, which handleMessage sends to
	 * handleBanMessage.
	 */
	private static class SessionSettingsTask extends BaseActivity.GetDataRunnable {

		public SessionSettingsTask(int requestTag, BaseWhisperActivity owner) {
			super(requestTag, owner);
		}

		@Override
		protected Object loadData() {
			return loadBanStatus();
		}

		protected String loadBanStatus() {
			return ((BaseWhisperActivity) getOwner()).initSessionSettings();
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		unreadNum = intent.getIntExtra("unreadNum", 0);
		disturbType = intent.getIntExtra("disturb", 0);
	}

	/**
	 * The empty view is optional in the layout, so its text is set only when the view exists.
	 */
	@Override
	protected void findView() {
		super.findView();
		listView = findViewById(R.id.chat_list);
		unreadNumView = findViewById(R.id.whisper_unread_num);
		emptyView = findViewById(R.id.empty);
		if (emptyView != null) {
			emptyView.setText(EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_download_content_empty_tips), "(一。一;;)", true));
		}
		presenter.setSession(sessionType, sessionId);
	}

	/**
	 * whispers must point at the presenter's list before initAdapter wraps it. proximitySensor
	 * stays null on devices without one, and lastProximity then keeps its default of 0.
	 */
	@Override
	protected void bindData() {
		super.bindData();

		SocketConnectManager.getInstance().reconnect2();
		updateHeader();
		setupViews();

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

		whispers = presenter.getMessageList();
		initAdapter();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (proximitySensor != null) {
			lastProximity = proximitySensor.getMaximumRange();
		}

		loadInitialData();
	}

	/**
	 * From type 7 takes the offline messages already held in CommonDataManager; every other origin
	 * reads a first page from the database. Both paths then load the session settings in the
	 * background.
	 */
	protected void loadInitialData() {
		if (fromType != 7) {
			loadWhispers(-1, lastDbTime, false);
		} else {
			onOfflineMessagesReceived(CommonDataManager.getInstance().getWhisperMap());
		}
		AppContext.getInstance().executeTask(new SessionSettingsTask(2, this));
	}

	/**
	 * 根据需要覆盖此方法，此方法会在非UI线程被调用
	 */
	public String initSessionSettings() {
		disturbType = CommonDataManager.getDisturbSetting(sessionType, sessionId);
		// 初始化播放模式
		Whisper.setPlayType(AppSettings.getAudioMode());
		String banTips = ConfigDao.load("curr_user_ban");

		return banTips;
	}

	public void setSkipAutoLoad(boolean skipLoad) {
		this.skipAutoLoad = skipLoad;
	}

	public void onWhisperClicked(Whisper whisper) {
	}

	public void onTitleUpdated(String title) {
	}

	/**
	 * System-user sessions pass 0 instead of the current play type for the second icon.
	 */
	protected void refreshTitleState() {
		if (WhisperPos.isSystemUser(sessionId)) {
			((ChatTitleBar) mTitleBar).setIconVisibility(disturbType, 0);
		} else {
			((ChatTitleBar) mTitleBar).setIconVisibility(disturbType, Whisper.getPlayType());
		}
		updateTitleBar();
	}

	protected void initAdapter() {
		adapter = new WhisperAdapter(this, whispers);
		listView.setAdapter(adapter);
	}

	/**
	 * Null means no flag is stored. A non-numeric string makes Integer.parseInt throw
	 * NumberFormatException. Only the value 1 bans the session.
	 */
	private void handleBanStatus(String banTips) {
		if (banTips != null) {
			int isBan = Integer.parseInt(banTips);
			if (isBan == 1) {
				presenter.onBanned();
				ToastUtil.show(this, AppInfoUtil.getString2(R.string.ban_tips));
			}
		}
	}

	/**
	 * Code 0 is a first local load, 1 is a query-only older page, and 2 is a session settings
	 * result.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
			case 1:
				handleLoadResult(msg);
				break;
			case 2:
				handleBanMessage(msg);
				break;
		}
	}

	@SuppressWarnings("unchecked")
	private void handleLoadResult(Message msg) {
		List<Whisper> list = null;
		if (msg.obj != null) {
			list = (List<Whisper>) msg.obj;
		}

		loadingMore = false;
		listView.stopRefresh();

		if (list == null) {
			return;
		}

		// Drops any row whose service id is already on screen, so a page overlapping the current
		// list adds no duplicates. This runs on the UI thread, which owns the shown list.
		removeDuplicateWhispers(list);

		whispers.addAll(0, list);

		// Only these four fixed session ids show the empty view when nothing loaded.
		boolean isSpecialSession = sessionId == 10002
				|| sessionId == 10004
				|| sessionId == 10003
				|| sessionId == 10001;
		if (isSpecialSession && emptyView != null && whispers.isEmpty()) {
			listView.setEmptyView(emptyView);
		}

		markNewMsgStart();

		if (msg.what == 0) {
			onMessagesLoaded();
			if (whispers.size() == 0) {
				listView.stopRefresh();
				listView.setProgressBarVisible(false);
			}
		} else {
			if (list.size() > 0) {
				adapter.notifyDataSetChanged();
				if (scrollToUnread) {
					scrollToUnread = false;

					int unreadIndex = whispers.size() - newMsgCount;
					int position = unreadIndex < 0 ? 0 : unreadIndex;

					// 等数据加载完成
					listView.post(new SetSelectionRunnable(this, position));
				} else {
					listView.setSelection(list.size());
				}
			} else {
				listView.stopRefresh();
				listView.setProgressBarVisible(false);
			}

			checkSenderUserInfo2();
			// The badge is hidden once every unread message is in the list.
			if (unreadNumView != null && whispers.size() >= newMsgCount) {
				unreadNumView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 处理会话禁言状态消息
	 */
	protected void handleBanMessage(Message msg) {
		String banTips = (String) msg.obj;
		handleBanStatus(banTips);
		refreshTitleState();
		updateHeader();
		if (WhisperPos.isSystemUser(sessionId)) {
			((ChatTitleBar) mTitleBar).setIconVisibility(disturbType, 0);
		}
	}

	/**
	 * 子类根据需要覆盖此方法, 加载消息之后调用
	 */
	public void onMessagesLoaded() {
		int unreadIndex = markNewMsgStart();
		scrollToBottom();
		checkSenderUserInfo2();

		if (firstLoad) {
			firstLoad = false;
			if (AppLogger.isDebugEnabled()) {
				AppLogger.info("HomeActivity", TAG + " 接收会话 " + whispers.size() + " " + newMsgCount + " " + remainingHistory
						+ "  " + messageCount);
			}
			showUnreadPosition(unreadIndex);
		}
	}

	/**
	 * 显示最初未读位置
	 */
	protected void showUnreadPosition(int unreadStart) {
		if (!WhisperPos.isSystemUser(sessionId) && whispers.size() >= 6 && unreadNumView != null) {
			unreadNumView.post(new UnreadHintTask(this, unreadStart));
		}
	}

	/**
	 * 子类根据需要覆盖此方法
	 */
	protected void checkSenderUserInfo2() {
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", TAG + " checkSenderUserInfo()");
		}
	}

	/**
	 * Always builds a task with queryOnly false and tag 0, so the result takes the first-load path
	 * in handleLoadResult.
	 */
	public void loadWhispers(long startTime, long endTime, boolean queryOnly) {

		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", TAG + " getWhispersDB");
		}

		Runnable task = createLoadTask(startTime, endTime, false);
		AppContext.getInstance().executeTask(task);
	}

	/**
	 * Default page size is 18 rows.
	 */
	public Runnable createLoadTask(long startTime, long endTime, boolean queryOnly) {
		return createLoadTaskWithCount(startTime, endTime, queryOnly, 18);
	}

	/**
	 * 创建数据加载任务
	 *
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 * @param queryOnly 是否仅查询（不触发后续操作）
	 * @param pageSize  加载消息数量
	 */
	public Runnable createLoadTaskWithCount(long startTime, long endTime, boolean queryOnly, int pageSize) {
		return new LoadWhispersTask(startTime, pageSize, queryOnly,
				queryOnly ? 1 : 0, this);
	}

	/**
	 * Runs on the worker thread. On a first-load page: an empty result runs onEmpty and, for from
	 * type 7 with unread messages, asks the server for 20 messages up to the current time. A
	 * non-empty page runs onHasMessages only if no unread count is set yet, and marks every
	 * message up to the newest row as read.
	 */
	public List<Whisper> queryWhispers(long startTime, int count, boolean queryOnly) {
		if (firstQuery) {
			firstQuery = false;
			dbTimeThreshold = AppSettings.getOldestServerTime(sessionId);
		}
		lastDbTime = getLastMsgTime();
		List<Whisper> resultList = WhisperDao.pageQuery(sessionType, sessionId,
				startTime, lastDbTime, count);

		if (AppLogger.isDebugEnabled()) {
			AppLogger.info("HomeActivity", TAG + " 加载数据库消息  " + sessionId + "  " + sessionName + " size : " + resultList.size());
		}

		if (!queryOnly) {
			if (resultList.size() == 0) {
				onEmpty.run();
				if (unreadNum > 0 && fromType == 7) {
					newMsgCount = unreadNum;
					requestHistory(20, TimeUtils.getCurrentSeconds(), 0);
				}
			} else {
				if (newMsgCount == 0) {
					onHasMessages.run();
				}
				if (unreadNum > 0 && fromType == 7) {
					newMsgCount = unreadNum;
				}
				markWhisperRead(resultList.get(resultList.size() - 1));
			}
		}
		return resultList;
	}

	/** 首次查询时读取 dbTimeThreshold */
	boolean firstQuery = true;

	protected void refreshSendingViews() {
		presenter.refreshSendState();
	}

	/**
	 * The target's remark is preferred over the user name; the name is empty when the user is not
	 * in the cache. Confirming the dialog hands the whisper to ForwardConfirmListener.
	 */
	public void confirmForward(Context context, Whisper whisper, int chatType, int target) {
		if (whisper == null) {
			ToastUtil.show(context, "该信息不存在！");
		} else {
			User user = CommonDataManager.getInstance().getUserMap().get(target);
			String name = user != null
					? TextUtils.isEmpty(user.getUserRemark()) ? user.getUserName() : user.getUserRemark() : "";
			showCommonDialog(AppInfoUtil.getString2(R.string.ask_send_to) + name,
					new ForwardConfirmListener(this, whisper, target, chatType));
		}
	}

	/**
	 * The clone gets ids of -1, so the presenter treats it as a new message. The target, the own
	 * uid as sender, both timestamps set to now and the posting state make it an outgoing message.
	 * The picture URL is cleared and rebuilt.
	 */
	protected void sendForwardedWhisper(Whisper whisper, int chatType, int target) {
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", TAG + " 开始转发消息 targeter = " + target);
		}
		if (whisper == null) {
			return;
		}

		Whisper copy = whisper.clone();
		copy.setId(-1);
		copy.setServiceId(-1);
		copy.setRightId(target);
		copy.setSenderId(AppContext.getInstance().getAccountUid());
		copy.setSessionType(chatType);

		long now = TimeUtils.getCurrentSeconds();
		copy.setLocalTime(now);
		copy.setServiceTime(now);
		copy.setState(Whisper.STATE_POSTING);
		copy.setPicUrlEmpty();
		copy.initPicUrl();

		presenter.send(copy, false);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void setListener() {
		super.setListener();
		if (unreadNumView != null) {
			unreadNumView.setOnClickListener(this);
		}
		listView.setOnTouchListener(new TouchHideKeyboardListener(this));
		listView.setOnRefreshListener(new PullRefreshListener(this));

		listView.setOnScrollListener(new NewMessageScrollListener(this,
				ImageLoader.getInstance(), true, true));

		getTitleBar().setLeftTextViewVisible(View.GONE);
		getTitleBar().setRightBtnTextShow(View.GONE);
	}

	/**
	 * onResume clears skipAutoLoad, so suppression holds only until the screen resumes.
	 */
	public void autoLoadHistory() {
		if (!skipAutoLoad) {
			postDelayedLoad();
		}
	}

	/**
	 * There are three paths. With an empty list, a first load is run from the database. With no
	 * unread left and no stored threshold, a query-only local page older than the first row is
	 * loaded. Otherwise 20 messages are requested from the server from lastServiceTime, which is
	 * truncated to int.
	 */
	public void onPullToRefresh() {
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", TAG + " pullToRefresh " + remainingHistory);
		}
		if (whispers.size() == 0) {
			loadWhispers(-1, -1, false);
		} else if (remainingHistory <= 0 && dbTimeThreshold <= 0) {
			long stime = whispers.get(0).getServiceTime();
			AppContext.getInstance().executeTask(createLoadTask(stime, -1, true));
		} else {
			loadingHistory = true;
			int startTime = (int) lastServiceTime;
			requestHistory(20, startTime, 0);
		}
	}

	/**
	 * Compares only against rows present on entry (currentCount is a snapshot), so two equal rows
	 * inside the incoming list both survive. i advances only when nothing was removed, because
	 * remove(i) shifts the next row into slot i. Example: incoming ids [5,6,7] against on-screen
	 * [6] leaves [5,7].
	 */
	public void removeDuplicateWhispers(List<Whisper> whispers0) {
		int removed = 0;
		int currentCount = whispers.size();

		for (int i = 0; i < whispers0.size(); ) {
			Whisper whisper = whispers0.get(i);
			boolean found = false;
			for (int j = 0; j < currentCount; j++) {
				Whisper w = whispers.get(j);
				if (whisper.getServiceId() == w.getServiceId()) {
					whispers0.remove(i);
					removed++;
					found = true;
					break;
				}
			}
			if (!found) {
				i++;
			}
		}

		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", TAG + " 加载历史消息返回 same whispers count :  " + removed);
		}
	}

	/**
	 * 若有未读消息，将未读消息第一条标记为{@link Whisper#isNewMsgStart}
	 *
	 * @return 未读消息第一条所在列表的位置(-1为没有未读消息)
	 */
	private int markNewMsgStart() {
		int position = -1;
		if (newMsgCount >= 6 && whispers.size() >= newMsgCount) {
			position = whispers.size() - newMsgCount;
			whispers.get(position).setNewMsgStart(true);
		}
		return position;
	}

	/**
	 * Offline batches are applied only when the screen was opened from type 7.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WhisperSparseList whisperList) {
		if (fromType == 7) {
			onOfflineMessagesReceived(whisperList.whispersByType);
		}
	}

	/**
	 * The new value is shown in the title on the next onResume.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SettingRange settings) {
		disturbType = settings.max;
		this.needsRefresh = true;
	}

	/**
	 * 接收到离线消息时调用
	 */
	public void onOfflineMessagesReceived(SparseArray<ArrayList<Whisper>> whisperByType) {
		if (whisperByType == null) {
			return;
		}

		ArrayList<Whisper> whispers0 = whisperByType.get(sessionId);
		if (whispers0 == null || whispers0.size() == 0) {
			if (whispers.size() < 18) {
				loadWhispers(-1, getLastMsgTime(), false);
			}
			return;
		}

		whispers.addAll(whispers0);
		lastServiceTime = whispers.get(0).getServiceTime();
		newMsgCount = unreadNum;
		remainingHistory = newMsgCount - 18;
		onMessagesLoaded();

		if (AppLogger.isDebugEnabled()) {
			AppLogger.info("HomeActivity", TAG + " onEventMainThread2 接收到的离线消息数量"
					+ whispers0.size() + " startTime: " + lastServiceTime);
		}
		whispers0.clear();

		if (whispers.size() < 18) { // 消息不够一页时从数据库补充
			loadWhispers(-1, getLastMsgTime(), false);
		}
		if (fromType == 7) {
			if (whispers != null && whispers.size() > 0) {
				markWhisperRead(whispers.get(whispers.size() - 1));
			}
		}
	}

	/**
	 * 清除对应会话的所有消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntFlagPair event) {
		if (event.count == sessionId) {
			whispers.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConfirmChatProtocol.ConfirmChatResult result) {
		if (forwarding) {
			hideProcessingDialog();
			replyWhisper = null;
			forwarding = false;
			ToastUtil.show("转发成功");
		} else if (result.targetId == sessionId && result.type == sessionType) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.info("HomeActivity", TAG + " 消息发送结果确认2 " + result.toString());
			}
			applySendResult(result);
			refreshSendingViewsOnList();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CodedMessage codedMessage) {
		if (sessionId != codedMessage.getCount()) {
			return;
		}

		if (codedMessage.isSuccess()) {
			String name = codedMessage.getMessage();
			if (!TextUtils
					.isEmpty(name)) {
				sessionName = name;
			} else {
				User user = CommonDataManager.getInstance().getUserMap().get(sessionId);
				if (user != null) {
					sessionName = user.getUserName();
				}
			}
			onSessionInfoChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WhisperTyped event) {
		if (event != null) {
			Whisper whisper = event.getWhisper();
			if (event.isType0()) {
				EventBus.getDefault().post(WhisperTyped.ofType2(whisper));
				presenter.send(whisper, false);
			} else if (event.isType1()) {
				if (whisper.getSessionType() != sessionType) {
					return;
				}
				if (whisper.meIsSender() || whisper.getRightId() != sessionId) {
					return;
				}

				whispers.add(whisper);

				if (whisper.getMsgType() != Whisper.TYPE_VOICE) {
					whisper.setHasRead(Whisper.HAS_READ);
				}

				refreshList(handleNewWhisper());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(List<Whisper> olists) {
		hideProcessingDialog();
		if (olists.size() > 0) {
			Whisper w0 = olists.get(0);
			if (w0.getSessionType() != sessionType || w0.getRightId() != sessionId) {
				return;
			}
		}

		loadingMore = false;
		ModuleRegistry.unregister(sessionId + sessionName);

		if (olists.size() == 0) {
			loadingHistory = false;
			listView.stopRefresh();
			listView.setProgressBarVisible(false);
		} else {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.debug("HomeActivity", TAG + " 加载历史消息返回 剩余消息数量  "
						+ (remainingHistory - olists.size()) + " 本次加载到的消息数量：" + olists.size());
			}
			removeDuplicateWhispers(olists);
			whispers.addAll(insertPos, olists);

			markNewMsgStart();
			checkSenderUserInfo2();

			// Older page: the remaining count shrinks and lastServiceTime moves to the page's
			// oldest row. Once every unread row is loaded, the remaining count drops to 0. The
			// loop walks from newest to oldest; the first row at or before dbTimeThreshold turns
			// the threshold off here and in storage.
			if (loadingHistory) {
				if (olists.size() > 0) {
					remainingHistory -= olists.size();
					lastServiceTime = olists.get(0).getServiceTime();

					adapter.notifyDataSetChanged();

					if (newMsgCount <= whispers.size()) {
						remainingHistory = 0;
					}

					if (scrollToUnread) {
						scrollToUnread = false;
						int unreadIndex2 = whispers.size() - newMsgCount;
						int position = unreadIndex2 < 0 ? 0 : unreadIndex2;
						listView.post(new ScrollToPositionTask(this, position));
					} else {
						listView.setSelection(olists.size());
					}

					for (int i = olists.size() - 1; i >= 0; i--) {
						Whisper w = olists.get(i);
						if (w.getServiceTime() <= dbTimeThreshold) {
							dbTimeThreshold = 0; // 置0，不再检测
							AppSettings.setOldestServerTime(sessionId, 0);
							break;
						}
					}
				} else {
					remainingHistory = 0;
					// 重置此值，不再检测
					dbTimeThreshold = 0;
					AppSettings.setOldestServerTime(sessionId, 0);
				}
			} else {
				scrollToBottom();
			}
			if (unreadNumView != null && remainingHistory == 0) {
				unreadNumView.setVisibility(View.GONE);
			}

			loadingHistory = false;
			listView.stopRefresh();
			scrollToUnread = false;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageParts parts) {
		if (parts == null)
			return;
		int size = whispers.size();
		for (int i = 0; i < size; i++) {
			Whisper whisper = whispers.get(i);
			if (whisper.getServiceId() == parts.getCode()) {
				whisper.setMessage(parts.getText());
				whisper.setMsgSpannableString(null);
				whisper.setOther("cancel_a_msg");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}

	/**
	 * 处理发送的消息回执, 查找该条消息
	 *
	 * @param result
	 * @return 是否在本会话中找到该条消息
	 */
	public boolean applySendResult(ConfirmChatProtocol.ConfirmChatResult result) {
		Whisper whisper = findWhisperById(result.clientMsgId);
		if (whisper != null && whisper.getRightId() == sessionId) {
			if (result.result == 0) {
				whisper.setState(Whisper.STATE_POSTED);
				whisper.setServiceTime(result.serviceTime);
				whisper.setServiceId(result.srvId);
			} else {
				whisper.setState(Whisper.STATE_POST_FAIL);
				showSendError(result);
			}
			return true;
		}
		return false;
	}

	/**
	 * 显示消息确认结果
	 */
	protected void showSendError(ConfirmChatProtocol.ConfirmChatResult result) {
		if (result.result == 1) {
			ToastUtil.show(AppInfoUtil.getString2(R.string.msg_open_validate_please));
		} else if (result.result == 2) {
			ToastUtil.show(AppInfoUtil.getString2(R.string.msg_not_friend));
		} else if (result.result == 4) {
			ToastUtil.show(AppInfoUtil.getString2(R.string.msg_not_group_member));
		} else if (result.result == 5) {
			ToastUtil.show(noNetWorkTips);
		}
	}

	/**
	 * 遍历listView, 按消息状态更新发送中/重发视图
	 */
	public void refreshSendingViewsOnList() {

		if (listView != null) {
			int children = listView.getChildCount();
			for (int i = 0; i < children; i++) {
				View item = listView.getChildAt(i);
				if (item == null) {
					continue;
				}
				View progress = item.findViewById(R.id.sending_progress);
				if (progress != null) {
					Whisper obj = (Whisper) progress.getTag();
					if (obj != null) {
						View resend = item.findViewById(R.id.resend_image);
						if (obj.getState() == Whisper.STATE_POSTED) {
							progress.setVisibility(View.GONE);
							resend.setVisibility(View.GONE);
						} else if (obj.getState() == Whisper.STATE_POST_FAIL) {
							progress.setVisibility(View.GONE);
							resend.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * 接收到更新会话信息时更新标题
	 */
	protected void onSessionInfoChanged() {
		updateTitleBar();
	}

	/**
	 * 倒序查找
	 *
	 * @param id 微语id
	 */
	protected Whisper findWhisperById(int id) {
		for (int i = whispers.size() - 1; i >= 0; i--) {
			if (id == whispers.get(i).getId()) {
				return whispers.get(i);
			}
		}
		return null;
	}

	/**
	 * 将该条消息及之前的消息标记为已读
	 *
	 * @param whisper
	 */
	public void markWhisperRead(Whisper whisper) {
		if (whisper != null) {
			Whisper.setMsgsRead(sessionType, sessionId, (int) whisper.getLocalTime(), (int) whisper.getServiceTime());
		}
	}

	/**
	 * 子类实现, 请求消息
	 */
	protected abstract void fetchMessages(int pageSize, long startTime, long endTime, boolean queryDbFirst);

	public abstract void updateTitleBar();

	protected abstract void updateHeader();

	protected abstract void setupViews();

	/**
	 * 获取消息
	 *
	 * @param size  加载数量
	 * @param start 开始时间
	 * @param end   结束时间
	 */
	public void requestHistory(int size, long start, long end) {
		String moduleKey = sessionId + sessionName;
		KeyedTimeoutTask task = KeyedTimeoutTask.create(moduleKey, new Object(), 60000);
		task.setPayload(new WhisperTimeoutCallback(this));
		ModuleRegistry.register(moduleKey, task);

		fetchMessages(size, start, end, remainingHistory > 0);
	}

	public long getLastMsgTime() {
		return WhisperPosDao.getDeletedTime(sessionId);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Picks up a disturb setting changed while the screen was hidden.
		if (needsRefresh) {
			needsRefresh = false;
			refreshTitleState();
		}
		skipAutoLoad = false;
		AppLogger.debug("HomeActivity", TAG + " onResume()");
	}

	public void scrollToBottom() {
		refreshList(true);
	}

	/**
	 * Selecting position whispers.size() scrolls to the end of the list.
	 */
	public void refreshList(boolean scroll) {
		notifyAdapterChanged();
		if (scroll) {
			listView.setSelection(whispers.size());
		}
	}

	public void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleOnActivityResult(int requestCode, int resultCode, Intent intent) {
		if (presenter != null) {
			presenter.handleActivityResult(requestCode, resultCode, intent);
		}
	}

	public void pausePresenter() {
		presenter.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausePresenter();
	}

	public void openSessionDetail() {
		if (sessionType == 1) {
			SessionDetailActivity.start10(getContext(), sessionId, sessionName);
		}
	}

	/**
	 * 点击返回后的操作
	 */
	public void navigateBack() {
		resetPresenter();
		if (fromType == 8 || fromType == 2
				|| fromType == 4 || fromType == 5
				|| fromType == 6) {
			finish();
		} else {
			if (AppConfigManager.getInstance().hasSessionTab()) {
				HomeActivity.startHome(this);
			} else {
				MessageCenterActivity.startAtSessionPage(this);
			}
		}
	}

	protected void resetPresenter() {
		presenter.reset();
	}

	@Override
	protected void handleLeftButtonClicked() {
		onBackPressed();
	}

	@Override
	protected void handleRightButtonClicked() {
		openSessionDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		pausePresenter();
		int vid = v.getId();
		if (unreadNumView != null && unreadNumView.getId() == vid) {
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
			animation1.setDuration(200);
			unreadNumView.startAnimation(animation1);
			if (remainingHistory > 0) {
				loadingHistory = true;
				scrollToUnread = true;

				int count = remainingHistory;
				if (count > 100) {
					count = 100;
				}
				if (count < 20) {
					count = 20;
				}
				if (fromType == 7) {
					requestHistory(count, (int) whispers.get(0).getServiceTime(), 0);
				} else {
					long stime = whispers.get(0).getServiceTime();
					AppContext.getInstance().executeTask(createLoadTaskWithCount(stime, lastDbTime, true, count));
				}
			}
			animation1.setAnimationListener(new AnimationEndListener(this));
		}
	}

	@Override
	public void onBackPressed() {
		navigateBack();
		backAnim();
		super.onBackPressed();
	}

	/**
	 * Waits 100 ms before running ScrollToBottomTask on the UI thread.
	 */
	public void postDelayedLoad() {
		TaskManager.runUIDelayed(new ScrollToBottomTask(this), 100L);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {
		AppLogger.debug("HomeActivity", TAG + " onDestroy()");
		MediaCacheManager.release();
		if (fromType != 1) {
			EventBus.getDefault().post(SwappedIntPair.ofFirst(sessionId));
		}
		markLastWhisperRead();
		// 退出activity后重置标记
		AccountManager.getInstance().getAccount().setCurrentChatId(0);

		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();

		presenter.destroy();

	}

	/**
	 * 最后一条消息为语音时发送事件
	 */
	protected void markLastWhisperRead() {
		if (whispers != null && whispers.size() > 0) {
			Whisper whisper = whispers.get(whispers.size() - 1);
			if (whisper.getMsgType() == Whisper.TYPE_VOICE && whisper.getHasRead() == Whisper.HAS_READ) {
				EventBus.getDefault().post(WhisperBox.of(whisper.clone()));
			}
		}
	}

	public List<Whisper> getWhispers() {
		return whispers;
	}

	public void startPresenter() {
		presenter.start();
	}

	/**
	 * replyWhisper is kept until the contact picker answers through onNewIntent. Group sessions
	 * (type 2) open the picker in mode 4, all others in mode 1.
	 */
	public void startForwardSelect(Whisper whisper) {
		replyWhisper = whisper;
		startActivity(SelectLinkmanActivity.createIntent(this, sessionType == 2 ? 4 : 1));
	}

	/**
	 * 复制Whisper中的文字到粘贴板
	 */
	public void copyWhisperText(Whisper whisper) {
		if (whisper.getMsgType() != Whisper.TYPE_TEXT) {
			ToastUtil.show("只能复制文字信息");
		} else {
			ClipboardUtil.copy(this, whisper.getMessage());
		}
	}

	/**
	 * 删除某条微语
	 */
	public void deleteWhisper(Whisper whisper) {
		whispers.remove(whisper);
		adapter.notifyDataSetChanged();
		AppContext.getInstance().executeTask(new MarkReadTask(this, whisper));
	}

	/**
	 * 重发某条失败的微语
	 */
	public void resendWhisper(Whisper whisper) {
		showCommonDialog(AppInfoUtil.getString2(R.string.ask_resend_msg),
				new WhisperReadClickListener(this, whisper));
	}

	/**
	 * 收到新消息时调用
	 */
	protected boolean handleNewWhisper() {
		boolean atBottom = true;
		if (!WhisperPos.isSystemUser(sessionId)) {
			int last = listView.getLastVisiblePosition();
			atBottom = last == whispers.size();
			if (!atBottom) {
				showNewWhisperNotice();
			} else {
				hideNewWhisperNotice(true);
			}
		}
		return atBottom;
	}

	/**
	 * 显示右下角提示
	 */
	private void showNewWhisperNotice() {
		initNewWhisperView();
		if (newWhisperUnreadView != null) {
			newWhisperUnreadCount++;
			initNewWhisperView();
			String text = newWhisperUnreadCount > 999 ? "999+" : String.valueOf(newWhisperUnreadCount);
			newWhisperUnreadView.setText(String.format(Locale.getDefault(), "%s条新消息", text));
			newWhisperUnreadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏右下角提示
	 */
	void hideNewWhisperNotice(boolean scroll) {
		if (newWhisperUnreadView != null) {
			initNewWhisperView();
			newWhisperUnreadView.setVisibility(View.GONE);
			if (scroll) {
				listView.setSelection(whispers.size());
			}
			newWhisperUnreadCount = 0;
		}
	}

	/**
	 * 初始化{@link #newWhisperUnreadView}
	 */
	private void initNewWhisperView() {
		if (newWhisperUnreadView == null) {
			newWhisperUnreadView = findViewById(R.id.new_whisper_unread_num);
			if (newWhisperUnreadView != null) {
				newWhisperUnreadView.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void handleOnClick(View v) {
		super.handleOnClick(v);
		switch (v.getId()) {
			case R.id.new_whisper_unread_num:
				hideNewWhisperNotice(true);
				break;
		}
	}

	/**
	 * 获取感应器数据
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float current = event.values[0];
		if (AppLogger.isDebugEnabled()) {
			Log.v("HomeActivity", TAG + " onSensorChanged currentProximity = " + current + "  lastProximity = "
					+ lastProximity);
		}
		if (!presenter.isPlayingVoice()) {
			lastProximity = current;
			return;
		}
		if (current != lastProximity && Whisper.getPlayType() != 2) {
			if (current == proximitySensor.getMaximumRange()) {
				onProximityFar();
			} else {
				onProximityNear();
			}
			lastProximity = current;
		} else {
			if (Whisper.getPlayType() == 2) {
				lastProximity = current;
			}
		}
	}

	/**
	 * 当手机接近人耳时切换为听筒模式
	 */
	public void onProximityNear() {
		presenter.switchToEarpiece();
		showPlaybackMode(2);
	}

	/**
	 * 当手机离开人耳时切换为扬声器模式
	 */
	public void onProximityFar() {
		presenter.switchToSpeaker();
		showPlaybackMode(0);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Shows the current play mode, then marks the message read and binds playback through
	 * playWhisper.
	 */
	public void onVoicePlay(Whisper whisper, View view) {
		presenter.playVoice(whisper, view);
		showPlaybackMode(Whisper.getPlayType());

		playWhisper(whisper, view, false);
		refreshTitleState();
	}

	/**
	 * 显示播放切换
	 *
	 * @param type 0扬声器
	 */
	public void showPlaybackMode(int type) {
		if (audioModeView == null) {
			audioModeView = findViewById(R.id.audio_mode_view);
			if (audioModeView == null)
				return;
			audioModeText = audioModeView.findViewById(R.id.audio_mode_textview);
			ImageView iv = findViewById(R.id.exit_iv);
			earIcon = (ImageView) findViewById(R.id.ear_iv);
			iv.setOnClickListener(new AudioModeExitListener(this));
		}
		if (audioModeView != null) {
			if (type == 0) {
				audioModeText.setText("当前为扬声器播放模式");
				earIcon.setImageResource(R.drawable.tips_icon_speaker);
			} else {
				audioModeText.setText("当前为听筒播放模式");
				earIcon.setImageResource(R.drawable.tips_icon_ear);
			}
			if (audioModeView.getVisibility() == View.GONE) {
				audioModeView.setVisibility(View.VISIBLE);
				audioModeView.postDelayed(audioModeHider, 1500);
			}
		}
	}

	/**
	 * 滚动到音频播放位置
	 */
	public void scrollToVoiceItem(Whisper whisper, boolean default1) {
		int children = listView.getChildCount();
		for (int i = 0; i < children; i++) {
			View item = listView.getChildAt(i);
			if (item instanceof MsgVoiceItemView) {
				MsgVoiceItemView v = (MsgVoiceItemView) item;
				Whisper tag = (Whisper) v.getTag();
				if (tag != null && tag.getId() == whisper.getId()) {
					final View view = v.getImageView();

					final View contentView = v.getContentView();
					Rect rect = new Rect();

					int top = contentView.getTop();
					boolean visible = view.getGlobalVisibleRect(rect);

					int bottom = ScreenUtil.getScreenHeight() - rect.bottom;
					boolean nearBottom = bottom <= view.getMeasuredHeight() + top * 2;

					int titleBarFullHeight = mTitleBar.getMeasuredHeight()
							+ ScreenUtil.getStatusBarHeight(this);
					if (titleBarFullHeight >= rect.top) {
						int offset = view.getMeasuredHeight() - (rect.bottom - rect.top)
								+ top;
						listView.smoothScrollBy(-offset, 300);
					} else if (visible && nearBottom) {
						int offset = default1 ? (view.getMeasuredHeight()
								+ view.getMeasuredHeight() - (rect.bottom - rect.top) + top)
								: (view.getMeasuredHeight() - (rect.bottom - rect.top) + top);
						listView.smoothScrollBy(offset, 300);

					}
					break;

				}
			}
		}
	}

	public void playWhisper(Whisper whisper, View view, boolean revert) {
		playWhisperAndMark(whisper, view, revert, true);
	}

	/**
	 * The in-memory flags are set before playback binds, so the row draws as read. MarkWhisperTask
	 * then persists them on a worker thread.
	 */
	public void playWhisperAndMark(Whisper whisper, View view, boolean revert, boolean mark) {
		if (mark) {
			whisper.setHasRead(Whisper.HAS_READ);
			whisper.setOther("r");
		}
		bindVoicePlay(whisper, view, revert);
		if (mark) {
			AppContext.getInstance().executeTask(new MarkWhisperTask(this, whisper));
		}
	}

	public void bindVoicePlay(Whisper whisper, View view, boolean mask) {
		presenter.playVoice(whisper, view, mask);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLogger.debug("HomeActivity", TAG + " onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogger.debug("HomeActivity", TAG + " onStop()");

		saveWhispersAsync(pendingSaveWhispers);
		presenter.stop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		if ("action_back_from_select_contacts".equals(action)) {
			chatType = intent.getIntExtra("chat_type", -1);
			shareTarget = intent.getIntExtra("share_target", -1);
			if (chatType > 0 && shareTarget > 0) {
				confirmForward(this, replyWhisper, chatType, shareTarget);
			} else {
				ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_select_failure));
			}
		}
	}

	/**
	 * Messages held for saveWhispersAsync, which runs from onStop.
	 */
	private List<Whisper> pendingSaveWhispers = new ArrayList<>(10);

	/**
	 * 异步处理暂存的消息, 并清空暂存列表
	 */
	private void saveWhispersAsync(final List<Whisper> whispers) {
		if (whispers == null || whispers.size() == 0) {
			return;
		}

		List<Whisper> copy = new ArrayList<>(whispers.size());
		copy.addAll(whispers);
		whispers.clear();
		DeleteWhispersTask task = new DeleteWhispersTask(this, copy);
		AppContext.getInstance().executeTask(task);
	}

	/**
	 * 将 {@link #replyWhisper} 存起来，防止activity被系统杀掉后丢失
	 *
	 * @param outState out bundle
	 */
	@Override
	public void handleOnSaveInstanceState(Bundle outState) {
		super.handleOnSaveInstanceState(outState);
		if (replyWhisper != null) {
			outState.putParcelable("replyWhisper", replyWhisper);
		}
		if (playingWhisper != null) {
			outState.putParcelable("playingWhisper", playingWhisper);
		}
	}
}
