/*
 * Screen listing recent share targets. bindData runs LoadLinkmanTask through the app's executor,
 * and AddLinkmanRunnable then writes the package-private friends, adapter and listView fields. Row
 * 0 opens SelectContactsActivity as a single choice; any other row goes straight back to the page
 * named by "from". Key presses and the left title button post BoolHolder true on the event bus,
 * and row clicks post false.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.session.events.BoolHolder;
import com.zallarix.ccplayer.servicemodules.session.models.ShareFriend;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class SelectLinkmanActivity extends TitleBarActivity {

	ListView listView;
	ShareFriendAdapter adapter;
	ArrayList<ShareFriend> friends = new ArrayList<>();
	private int from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_linkman);
		// The page to return to, passed on as openFrom; 0 when the extra is absent.
		from = getIntent().getIntExtra("from", 0);
	}

	@Override
	protected void findView() {
		super.findView();
		listView = (ListView)findViewById(R.id.recently_lv);
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
	}

	@Override
	protected void bindData() {
		super.bindData();
		AppContext.getInstance().executeTask(new LoadLinkmanTask(this));
	}

	@Override
	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(this);
	}

	/**
	 * 按键时发出事件,返回键结束页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Posted for every key, not just back; only back finishes the screen here and reports the
		// key as handled.
		org.greenrobot.eventbus.EventBus.getDefault().post(BoolHolder.of(true));
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * 当标题栏的左侧按钮被按下时被调用
	 */
	@Override
	protected void handleLeftButtonClicked() {
		org.greenrobot.eventbus.EventBus.getDefault().post(BoolHolder.of(true));
		super.handleLeftButtonClicked();
	}

	public static Intent createIntent(Context context, int id) {
		Intent intent = new Intent(context, SelectLinkmanActivity.class);
		intent.putExtra("from", id);
		return intent;
	}

	@Override
	protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		super.handleOnItemClickListener(parent, view, position, id);
		org.greenrobot.eventbus.EventBus.getDefault().post(BoolHolder.of(false));
		if (position == 0) {
			// Type 3 with this page's from value, so the picker's single choice returns through
			// backToStartActivity to the same page.
			SelectContactsActivity.start(this, -5, 3, from);
		} else {
			ShareFriend item = adapter.getItem(position);
			// The friend's uid becomes share_target and its src_type becomes chat_type.
			SelectContactsFragment.backToStartActivity(getContext(), from, item.uid, item.src_type);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
