/*
 * Shows the phone's address book as a list where contacts already registered with the service can
 * be added as friends and the others can be invited by SMS. bindData starts a CursorLoader on the
 * phone-number content URI. When it finishes, the cursor is stored and a ContactLoadTask runs
 * through AppContext to build the list. Add requests from row buttons go out through
 * FriendRequestProtocol, and their outcomes come back as EventBus events handled on the main
 * thread. Those handlers change addType on matching contacts and refresh the adapter. The contacts
 * list is shared by the adapter, the click handling and the event handlers, and is written to
 * AppCache before search opens and on every stop.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.session.events.ActivityIntPair;
import com.zallarix.ccplayer.servicemodules.session.events.IntPairReadOnly;
import com.zallarix.ccplayer.servicemodules.session.events.IntTriple;
import com.zallarix.ccplayer.servicemodules.session.models.PhoneContact;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.ccplayer.socket.protocol.friend.request.FriendRequestProtocol;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ListUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.SideBar;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.SwipeRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneFriendActivity extends BaseXListViewActivity<PhoneContact> implements LoaderManager.LoaderCallbacks {

	protected static final String[] projection = { Phone._ID, Phone.NUMBER, Phone.DISPLAY_NAME };
	/**
	 * Uid of the contact whose add request was sent last. The event handlers show result toasts
	 * only when an event's uid equals it.
	 */
	private int targetUid;
	private PhoneContact pendingContact;
	/**
	 * Evaluated when the activity object is constructed, so AppContext must already hold an
	 * account at that point.
	 */
	private final String cachePath = StoragePaths.getAccountTempDir() + "phonefcache_" + AppContext.getInstance().getAccount().getUid();
	/**
	 * Last cursor delivered by the loader, kept so onDestroy can close it.
	 */
	Cursor cursor;
	
	boolean loaded = false;
	
	/**
	 * Backs the adapter. bind and handleOnItemClickListener index into it by list position, so its
	 * order must match the rows on screen.
	 */
	ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
	String keyBuffer = "";
	SideBar sideBar;
	Pattern phonePattern = Pattern.compile("(1[345789])\\d{9}$");
	
	boolean isSearching = false;
	/**
	 * Twenty-eight index entries: an up arrow, A to Z, then "#". This matches the comparator,
	 * which sorts "#" after the letters.
	 */
	private String[] sideBarLetters = {"\u2191","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_addressbook);
		EventBus.getDefault().register(this);	
		
	}

	@Override
	protected void findView(){
		super.findView();
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
		sideBar = (SideBar) findViewById(R.id.contactbook_indicator);
	}

	@Override
	protected void bindData() {
		setAdapter(new ContactAdapter(this, contacts));
		super.bindData();
		mTitleBar.setRightImage(R.drawable.top_icon_search);
		sideBar.setReArray(sideBarLetters);
		setTitleBarTitle(AppInfoUtil.getString(R.string.add_friend_in_contacts));
		// Both pull gestures are switched off, so the list never refreshes by swiping. The
		// StopRefreshTask is posted to run 100 ms later.
		getXListView().setDirection(SwipeRefreshLayoutDirection.NONE);
		getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
		getXListView().postDelayed(new StopRefreshTask(this), 100);
		// Reads the address book; onCursorLoaded builds the list from it.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		Intent intent = new Intent(PhoneFriendActivity.this, PhoneFriendSearchActivity.class);
		// The contact list goes to the search screen through the account's cache, not as an extra,
		// because an address book of thousands exceeds what an intent can carry.
		AppCache.savePhoneContacts(contacts);
		startActivity(intent);
	}

	@Override
	protected void pullDownToRefresh() {
		// Restarting the loader makes it query again, which leads back through onCursorLoaded and
		// loadContacts to rebuild the list.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly instead of passing the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setListener() {
		super.setListener();
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
	}
	
	@Override
	protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		super.handleOnItemClickListener(parent, view, position, id);
		// The tapped position is used directly as an index into contacts. Rows with status 0 (not
		// registered) do nothing on tap; any other status opens that user's detail page.
		PhoneContact contact = contacts.get(position);
		if (contact.status != 0) {
			VisitUserDetailActivity.startInGroup(this, contact.uid, contact.nick, null, null, null, null, null, null);
		}
	}
	
	private void loadContacts() {
		// keyBuffer is cleared before every rebuild of the list.
		keyBuffer = "";
		AppContext.getInstance().executeTask(new ContactLoadTask(this));
	}
	
	@Override
	public void fail() {
		// The side index is hidden only when nothing has been loaded, so a failed reload leaves it
		// in place for a list that is already shown.
		if (contacts.size() == 0) {
			sideBar.setVisibility(View.GONE);
		}
		super.fail();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntPairReadOnly pair) {
		hideProcessingDialog();
		int result = pair.getSecond();
		if (pair.getFirst() == targetUid) {
			PersonalWhisperActivity.showAddFriendResult(result);
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ActivityIntPair activityPair) {
		int uid = activityPair.getLeft();
		int result = activityPair.getRight();
		hideProcessingDialog();
		if (result == 0x00) {
			if(uid == targetUid) {
				ToastUtil.showIconToast(AppInfoUtil.getString(R.string.friend_direct_add_suc), this, R.drawable.tieba_sccg);
			}
			for (int i = 0; i < contacts.size(); i++) {
				PhoneContact contact = contacts.get(i);
				if (contact.uid == uid) {
					contact.addType = 1;
					// Runs once for each matching contact, not once per event.
					getAdapter().notifyDataSetChanged();
				}
			}
		} else if (0x01 == result) {
			if(uid == targetUid) {
				ToastUtil.showIconToast(AppInfoUtil.getString(R.string.friend_direct_add_err1), this, R.drawable.chat_popup_tishi);
			}
		} else if (0x02 == result) {
			if(uid == targetUid) {
				ToastUtil.showIconToast(AppInfoUtil.getString(R.string.friend_direct_add_err2), this, R.drawable.chat_popup_tishi);
				finish();
			}
		} else if (0x04 == result) {
			if(uid == targetUid)
			ToastUtil.showIconToast(AppInfoUtil.getString(R.string.friend_direct_add_err4), this, R.drawable.chat_popup_tishi);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntTriple triple) {
		// A third value of 0 or 2 sets addType back to 0 for the contact with the first value as
		// uid. That row then shows an enabled Add button again.
		int type = triple.getThird();
		int uid = triple.getFirst();

		if (type == 0 || type == 2) {
			for (int i = 0; i < contacts.size(); i++) {
				PhoneContact contact = contacts.get(i);
				if (contact.uid == uid) {
					contact.addType = 0;
					getAdapter().notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregistering first stops events from reaching the list after teardown. The cursor is
		// closed after the base class has finished destroying.
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		
	}

	/**
	 * One holder is created per inflated row view and also handles that row's clicks. contact is
	 * reassigned on every bind, so a click on a recycled view acts on the contact it currently
	 * shows.
	 */
	class ContactViewHolder extends BaseListAdapter.ClickHandler{
		TextView gameView;
		TextView addView;
		TextView indexView;
		TextView nickView;
		AvatarPendantView avatarView;
		private PhoneContact contact;

		@Override
		protected void handleClick(View view) {
			super.handleClick(view);
			if (view.getId() == R.id.tv_add) {
				// Rows already added have their button disabled in bind, so the else branch is in
				// practice the invite path for unregistered contacts.
				if (contact.status != 0 && contact.addType == 0) {
					targetUid = contact.uid;
					pendingContact = contact;
					showProcessingDialog(AppInfoUtil.getString(R.string.operating), false);
					// The processing dialog is dismissed by the IntPairReadOnly or
					// ActivityIntPair handlers.
					FriendRequestProtocol.getInstance().sendAddFriend(contact.uid, 0, PhoneFriendActivity.this);
				} else {
					// Opens a messaging app addressed to the contact's number, with a prefilled
					// invite that includes the current account's number.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phoneNum));
					intent.putExtra("sms_body", "我在游信，游信号："
							+ AppContext.getInstance().getAccount().getWjacct() + "，快来和我一起，发现身边的游戏好友。http://m.app.example/youxin");
					startActivity(intent);
				}
			}
		}
		
		public void bindViews(View convertView) {
			avatarView = (AvatarPendantView) convertView.findViewById(R.id.headIv);
			nickView = (TextView) convertView.findViewById(R.id.tv_nick);
			gameView = (TextView) convertView.findViewById(R.id.tv_game);
			addView = (TextView) convertView.findViewById(R.id.tv_add);
			indexView = (TextView) convertView.findViewById(R.id.index_tv);
		}
		
		public void bind(int position) {
			contact = contacts.get(position);
			PhoneContact previous = ListUtil.getItem(contacts, position - 1);
			// Because && binds tighter than ||, a header also shows when the current status is not
			// 1 and the previous status is non-zero, even if both share a letter. For example, a
			// registered "A" contact followed by an unregistered "A" contact gives the latter an
			// "A" header, which starts the unregistered section.
			if (position == 0 || (previous != null && (!previous.alpha.equals(contact.alpha) || contact.status != 1 && previous.status != 0))) {
				indexView.setVisibility(View.VISIBLE);
				// The first row of a registered block gets the fixed section title instead of a
				// letter, and its second line shows the nick.
				if (position == 0 && contact.status != 0) {
					indexView.setText("游信好友");
					gameView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString(R.string.youxin_format), contact.nick));
				} else if (position > 0 && contact.status != 0 && previous.status != 0) {
					indexView.setVisibility(View.GONE);
					gameView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString(R.string.youxin_format), contact.nick));
				} else {
					indexView.setText(contact.alpha);
					gameView.setText(contact.phoneNum);
				}
			} else {
				indexView.setVisibility(View.GONE);
				gameView.setText(contact.phoneNum);
			}
			
			
			// Registered contacts get the themed button. With addType 0 it is an enabled Add; any
			// other addType gives a grey, disabled "added" label. The avatar is set only when
			// contact.avatar is non-null.
			if (contact.status != 0) {
				avatarView.setVisibility(View.VISIBLE);
				styleAddButton();
				
				if (contact.addType == 0) {
					addView.setText(R.string.add);
					addView.setTextColor(Color.WHITE);
					addView.setEnabled(true);
					addView.setOnClickListener(this);
				} else {
					addView.setText("已添加");
					addView.setTextColor(0xFF909090); 
					addView.setEnabled(false);
				}
				if (contact.avatar != null) {
					avatarView.setData(contact.mUserInfo);
				}
			} else {
				// Unregistered contacts get a grey invite button and no avatar. Each branch sets
				// its own button background because recycled views carry over the previous row's
				// styling.
				addView.setText("邀请");
				addView.setTextColor(0xFF666666);
				addView.setBackgroundResource(R.drawable.bg_gray_selector);
				addView.setEnabled(true);
				avatarView.setVisibility(View.GONE);
				addView.setOnClickListener(this);
			}
			nickView.setText(contact.name);
		}
		
		private void styleAddButton() {
			if (addView != null) {
				// The rounded background uses a 4dp corner, the theme color and its scaled variant
				// from AppConfigManager.
				int cornerRadius = ScreenUtil.dipToPx(4f);
				int  themeColor = AppConfigManager.getInstance().getThemeColor();
				int  lightThemeColor = AppConfigManager.getInstance().getScaledThemeColor();
				TintUtils.setBackgroundStates(addView, cornerRadius, themeColor, lightThemeColor, 0);
			}
		}
		

	}
	
	boolean firstLoad = true;
	int lastIndex = 0;

	// 状态值大的排在前面；同状态下 "#" 排在字母之后
	public class ContactComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareContacts((PhoneContact)o1, (PhoneContact)o2);
		}
		
		/**
		 * The result defaults to -1 when the first status is higher. For example, status 1 "B"
		 * against status 0 "A" gives -1, so registered contacts come first. With equal status, the
		 * alpha strings are compared, and two "#" entries give 0.
		 */
		public int compareContacts(PhoneContact contact, PhoneContact contact2) {
			int result = -1;
			if (contact.status < contact2.status) {
				result = 1;
			} else if (contact.status == contact2.status) {
				if ("#".equals(contact.alpha) && !"#".equals(contact2.alpha))
					return 1;
				if (("#".equals(contact2.alpha) && !"#".equals(contact.alpha)))
					return -1;
				
				result = contact.alpha.compareTo(contact2.alpha);
			}
			return result;
		}
	}
	
	
	public class ContactAdapter extends BaseListAdapter<PhoneContact> {

		public ContactAdapter(Context context, List<PhoneContact> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder;
			// A new view is inflated only when none is recycled. Otherwise the holder stored in
			// the view's tag is reused.
			if (convertView == null) {
				convertView = View.inflate(PhoneFriendActivity.this, R.layout.item_phone_contact, null);
				holder = new ContactViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			
			holder.bind(position);
			
			return convertView;
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only the URI is set, so the query has no projection, selection or sort order and returns
		// all columns in the provider's default order.
		CursorLoader cursorLoader = new CursorLoader(this);
		cursorLoader.setUri(Phone.CONTENT_URI);
		return cursorLoader;
	}

	// Loader 加载完成回调
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The callbacks are raw-typed, so the loaded data arrives as Object and is cast to Cursor
		// here.
		onCursorLoaded(loader, (Cursor)data);
	}

	public void onCursorLoaded(Loader<Cursor> loaders, Cursor cursor) {
		this.cursor = cursor;
		loadContacts();
	}

	@Override
	public void onLoaderReset(Loader loader) {
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (contacts != null) {
			// Saving on every stop keeps the cached copy in step with the addType changes made by
			// the event handlers.
			AppCache.savePhoneContacts(contacts);
		}
	}
	
}
