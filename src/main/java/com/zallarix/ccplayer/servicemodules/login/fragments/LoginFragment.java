/*
 * Drives the account login screen. It loads the locally cached login accounts on a background
 * task, pre-fills the first one, and lets the user pick another account from a dropdown, type new
 * credentials, or toggle password visibility. Touches, clicks and two text watchers keep the flags
 * savedPasswordMode, accountPicked, listItemPicked and passwordFromList in step with whether the
 * password field holds a stored password or a typed one. attemptLogin validates the fields and
 * hands the account, password and saved-password flag to the LoginActionListener, which the host
 * must set. The host then reports back through saveAccount, or through onLoginError, which counts
 * wrong-password errors and offers password recovery.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.LoginAccount;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.cache.AppCache;
import com.zallarix.util.stats.PerfStatsReporter;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.DisableAndEnableScrollView;
import com.zallarix.widget.MaxHeightVariableListView;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends TitleBarFragment implements View.OnFocusChangeListener, View.OnTouchListener, BaseActivity.HandlerProvider {

	/**
	 * Built once when the class loads, by appending a fixed file name to the directory returned by
	 * StoragePaths.getAccountTempDir().
	 */
	public static final String ACCOUNT_LIST_CACHE_PATH = StoragePaths.getAccountTempDir() + "acct_list_cache";

	// 用来判断10分钟内要不要显示找回密码弹框
	private int lastFailTime = 0;
	/**
	 * Counts "wrong account or password" errors inside the ten-minute window measured from
	 * lastFailTime. It resets on the third error, on saveAccount, when the account text changes
	 * between attempts, and when ten minutes pass without a failure.
	 */
	private int errorCount = 0;
	// 现阶段是先展示本机保存的账号
	List<LoginAccount> accountList = new ArrayList<>();

	// 选择账号或账号之后为true 输入状态为false
	boolean savedPasswordMode = true;
	// 选择账号或账号之后为true
	boolean accountPicked = false;
	// 账号列表由于有两种状态所以清空输入框的图标也有两种状态 有账号列表为true
	boolean listItemPicked = false;
	// 从账号列表中选择，密码会一直缓存 所以直接显示密码0000
	boolean passwordFromList = false;



	/**
	 * Set in bindData; hideSoftInput checks it for null, so calls made before bindData do nothing.
	 */
	private InputMethodManager inputMethodManager;

	DisableAndEnableScrollView scrollView;
	private RelativeLayoutThatDetectsSoftKeyboard rootLayout;
	EditText accountEditText;
	private View accountLine;
	ImageView accountClearImage;
	ImageView accountArrowImage;
	/**
	 * Dropdown of saved accounts. The arrow icon toggles it, and touching the account field,
	 * clicking the layout or picking an item hides it.
	 */
	private MaxHeightVariableListView accountListView;

	EditText passwordEditText;
	private View passwordLine;
	ImageView passwordClearImage;
	private ImageView eyeIcon;

	private boolean passwordVisible;
	private Button loginButton;
	private TextView problemTextView;

	/**
	 * Focus target used to take focus away from both input fields after an account has been
	 * pre-filled.
	 */
	private View hiddenView;
	/**
	 * Hidden in findView, but attemptLogin still reads it and, when it holds text, copies the
	 * number into PerfStatsReporter.quantity.
	 */
	private EditText countEditText;
	private EditText socketEditText;
	EditText webEditText;
	private Spinner spinner;
	/**
	 * accountText is the trimmed account field at login time. passwordText is either the stored
	 * password of the picked or pre-filled account, or the trimmed typed password, depending on
	 * savedPasswordMode.
	 */
	private String accountText, passwordText;

	/**
	 * Account submitted last; a different account on the next attempt restarts errorCount from 0.
	 */
	private String lastAccountText;

	private LoginActionListener loginListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With ADJUST_RESIZE the window shrinks above the soft keyboard instead of the keyboard
		// covering the fields.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	protected void findView(View view) {
		super.findView(view);
		scrollView = (DisableAndEnableScrollView)view.findViewById(R.id.login_sview);
		rootLayout = (RelativeLayoutThatDetectsSoftKeyboard) view.findViewById(R.id.login_layout);
		accountEditText = (EditText) view.findViewById(R.id.et_account);
		accountLine = view.findViewById(R.id.line_login_account);
		accountClearImage = (ImageView) view.findViewById(R.id.login_account_clear_image);
		accountArrowImage = (ImageView) view.findViewById(R.id.login_account_arrow);
		accountListView = (MaxHeightVariableListView) view.findViewById(R.id.account_listview);

		passwordEditText = (EditText) view.findViewById(R.id.et_pswd);
		passwordLine = view.findViewById(R.id.line_login_password);
		passwordClearImage = (ImageView) view.findViewById(R.id.login_pwd_clear_image);
		eyeIcon = (ImageView) view.findViewById(R.id.icon_eye);

		loginButton = (Button) view.findViewById(R.id.btn_login_1);
		problemTextView = (TextView) view.findViewById(R.id.login_problem);

		hiddenView = view.findViewById(R.id.hidden_view);
		countEditText = (EditText)view.findViewById(R.id.count_et);
		socketEditText = (EditText)view.findViewById(R.id.socket_et);
		webEditText = (EditText)view.findViewById(R.id.web_et);
		spinner = (Spinner)view.findViewById(R.id.spinnerView);

		// 隐藏压测用的输入项
		View webView = view.findViewById(R.id.webView);
		// Hiding these does not stop attemptLogin from reading countEditText; while it stays
		// empty, PerfStatsReporter.quantity is left alone.
		countEditText.setVisibility(View.GONE);
		socketEditText.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
	}

	@Override
	protected void bindData() {
		super.bindData();
		// 清除db连接
		DbManager.closeDb();
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
		mTitleBar.setLeftImage(R.drawable.top_icon_back);
		mTitleBar.setTitle(R.string.go_back);
		mTitleBar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.cl_33));
		mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.register));
		mTitleBar.setRightBtnTextColor(ContextCompat.getColorStateList(getActivity(), R.color.cl_33));

		// The id 240 is the value handleMessage matches to receive the loaded list, which it
		// passes to showAccountList.
		AppContext.getInstance().executeTask(new AccountLoadTask(240, this));
	}

	/**
	 * Holds the fragment only as the owner passed to GetDataRunnable; loadData fetches the account
	 * list by calling the fragment's loadAccountList.
	 */
	private static class AccountLoadTask extends BaseActivity.GetDataRunnable {

		AccountLoadTask(int msgId, LoginFragment owner) {
			super(msgId, owner);
		}

		@Override
		protected Object loadData() {
			return loadAccounts();
		}

		protected List<LoginAccount> loadAccounts() {
			return ((LoginFragment) getOwner()).loadAccountList();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mTitleBar.setBackgroundColor(Color.TRANSPARENT);
		// Clicks on these views reach handleOnClick, and item clicks reach
		// handleOnItemClickListener.
		rootLayout.setOnClickListener(this);
		accountEditText.addTextChangedListener(accountWatcher);
		passwordEditText.addTextChangedListener(passwordWatcher);
		accountListView.setOnItemClickListener(this);
		accountArrowImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		accountClearImage.setOnClickListener(this);
		passwordClearImage.setOnClickListener(this);
		eyeIcon.setOnClickListener(this);
		problemTextView.setOnClickListener(this);
		accountEditText.setOnFocusChangeListener(this);
		passwordEditText.setOnFocusChangeListener(this);
		accountEditText.setOnTouchListener(this);
		passwordEditText.setOnTouchListener(this);
		passwordEditText.setOnKeyListener(new AccountDeleteKeyListener(this));
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Each underline shows its field's focus through its selected state.
		switch (view.getId()) {
			case R.id.et_account:
				accountLine.setSelected(hasFocus);
				break;

			case R.id.et_pswd:
				passwordLine.setSelected(hasFocus);
				break;

			default:
				break;
		}
	}

	//**************************************两个输入框监听 打开开始************************************
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.et_account:
				onAccountFieldTouched();
				break;

			case R.id.et_pswd:
				onPasswordFieldTouched();
				break;

			default:
				break;
		}
		// Returning false lets the EditText still handle the touch itself (focus, cursor
		// placement) after the side effects above.
		return false;
	}

	/**
	 * Called from AccountLoadTask's loadData; a null or empty result is handled by
	 * showAccountList.
	 */
	public List<LoginAccount> loadAccountList() {
		return AppCache.getLoginAccounts();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 240: {
				@SuppressWarnings("unchecked")
				List<LoginAccount> acctList = (List<LoginAccount>) msg.obj;
				// msg.obj is the list returned by AccountLoadTask.loadData.
				showAccountList(acctList);
				break;
			}
		}
	}

	/**
	 * With no accounts it hides the list, switches to typed-password mode and posts
	 * LoginDelayedTask after 50 ms. Otherwise it fills the account field with the first account,
	 * masks the password and keeps the real password in passwordText.
	 */
	private void showAccountList(List<LoginAccount> acctList) {
		if (acctList == null || acctList.size() <= 0) {
			accountListView.setVisibility(View.GONE);
			savedPasswordMode = false;
			accountEditText.postDelayed(new LoginDelayedTask(this), 50);
		} else {
			passwordFromList = true;
			accountList = acctList;
			AccountAdapter adapter = new AccountAdapter(getActivity(), accountList);
			accountListView.setAdapter(adapter);
			accountListView.setListViewHeight(ScreenUtil.dipToPx(191.0F));
			// Moves focus to hiddenView, so neither input holds focus after pre-filling.
			ActivityUtil.clearFocus(accountEditText);
			ActivityUtil.requestFocus(hiddenView);
			// This setText fires accountWatcher, and the password setText below fires
			// passwordWatcher; both clear savedPasswordMode, so it is set again only after
			// passwordText is stored.
			accountEditText.setText(acctList.get(0).wjacct);
			accountEditText.setSelection(acctList.get(0).wjacct.length());

			StringBuilder sb = new StringBuilder();
			// For example, passLen 6 builds "000000", so the field shows six masked characters
			// while the real password stays in passwordText.
			for (int i = 0; i < accountList.get(0).passLen; i++) {
				sb.append("0");
			}
			passwordEditText.setText("".equals(accountList.get(0).pass) ? "" : sb);
			passwordText = acctList.get(0).pass;
			if (!TextUtils.isEmpty(passwordText)) {
				// If the stored password is empty, savedPasswordMode stays false and the user has
				// to type a password.
				savedPasswordMode = true;
			}
		}
	}

	//******************************************点击账号图标箭头=显示账号列表********************************
	/**
	 * 第一个输入框被点击
	 */
	final void onAccountFieldTouched() {
		// Only the touched field's clear icon may show; the other field's clear icon is hidden.
		passwordClearImage.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(accountEditText.getText().toString().trim())) {
			accountClearImage.setVisibility(View.VISIBLE);
		}
		accountListView.setVisibility(View.GONE);
		accountArrowImage.setImageResource(R.drawable.iconfont_arrow_down);
		// Takes focus back from hiddenView, where showAccountList may have placed it.
		ActivityUtil.clearFocus(hiddenView);
		ActivityUtil.requestFocus(accountEditText);
		ActivityUtil.showKeyboardForView((View) accountEditText);
		// Posted, so it runs after the current touch event has been handled.
		scrollView.post(new ScrollToBottomTask(this));
	}

	/**
	 * 第二个输入框被点击
	 */
	private void onPasswordFieldTouched() {
		accountClearImage.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
			passwordClearImage.setVisibility(View.VISIBLE);
		}
		// Posted, so it runs after the current touch event has been handled.
		scrollView.post(new HideKeyboardTask(this));
	}

	@Override
	protected void handleOnClick(View view) {
		super.handleOnClick(view);
		switch (view.getId()) {
			case R.id.login_layout: {
				onLayoutClicked(view);
				break;
			}
			case R.id.icon_eye: {
				togglePasswordVisibility();
				break;
			}
			case R.id.login_account_clear_image: {
				// setText fires accountWatcher, which clears savedPasswordMode, so the next login
				// reads the password field.
				accountEditText.setText("");
				break;
			}
			case R.id.login_account_arrow: {
				toggleAccountList();
				break;
			}
			case R.id.login_pwd_clear_image: {
				// Clearing the password also switches to typed-password mode through
				// passwordWatcher.
				passwordEditText.setText("");
				break;
			}
			case R.id.btn_login_1: {
				attemptLogin();
				break;
			}
			case R.id.login_problem: {
				onProblemClicked();
				break;
			}
			default:
				break;
		}
	}

	public void hideKeyboard() {
		hideSoftInput(rootLayout);
	}

	private void hideSoftInput(final View v) {
		// Skips the call when inputMethodManager is not yet set or no view is given.
		if (inputMethodManager != null && v != null) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Reached only for R.id.login_layout, so the parameter is the same view as the rootLayout
	 * field.
	 */
	private void onLayoutClicked(View rootLayout) {
		hideSoftInput(rootLayout);
		accountListView.setVisibility(View.GONE);
		accountArrowImage.setImageResource(R.drawable.iconfont_arrow_down);
	}

	@Override
	public void handleLeftButtonClicked() {
		// With no listener set, the back button does nothing.
		if (loginListener != null) {
			loginListener.onBack();
		}
	}

	/**
	 * 注册点击事件
	 */
	@Override
	public void handleRightTextButtonClicked() {
		if (loginListener != null) {
			loginListener.onRegister();
		}
	}

	//***********************************************账号列表显示***********************************
	private void toggleAccountList() {
		// Opening brings the list above the other views, flips the arrow up, hides the keyboard
		// and removes focus and clear icons from both fields; closing only hides the list and
		// resets the arrow.
		if (accountListView.getVisibility() == View.VISIBLE) {
			accountListView.setVisibility(View.GONE);
			accountArrowImage.setImageResource(R.drawable.iconfont_arrow_down);
		} else {
			accountListView.setVisibility(View.VISIBLE);
			accountListView.bringToFront();
			accountArrowImage.setImageResource(R.drawable.iconfont_arrow_up);
			inputMethodManager.hideSoftInputFromWindow(accountArrowImage.getWindowToken(), 0);
			accountEditText.clearFocus();
			passwordEditText.clearFocus();
			accountClearImage.setVisibility(View.INVISIBLE);
			passwordClearImage.setVisibility(View.INVISIBLE);
		}
	}

	//*************************************密码眼睛点击切换显示隐藏密码***********************************
	private void togglePasswordVisibility() {
		// A masked stored password is never revealed: the first press empties the field instead,
		// which through passwordWatcher also leaves saved mode. Only after that do later presses
		// toggle visibility.
		if (passwordFromList) {
			passwordEditText.setText("");
			passwordFromList = false;
		} else {
			passwordVisible = !passwordVisible;
			eyeIcon.setSelected(passwordVisible);
			// Both variants keep TYPE_CLASS_TEXT; only the variation switches between masked and
			// visible.
			int inputType = InputType.TYPE_CLASS_TEXT | (passwordVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEditText.setInputType(inputType);
			// Puts the cursor back at the end after the input type changes.
			passwordEditText.setSelection(passwordEditText.getText().length());
		}
	}

	//**********************************************登录*****************************************
	/**
	 * 问题点击事件
	 */
	private void onProblemClicked() {
		if (loginListener != null) {
			loginListener.onFindPassword();
		}
	}

	private void attemptLogin() {
		// 大于十分钟后可尝试，恢复正常
		if (TimeUtils.getCurrentSeconds() - lastFailTime > 10 * 60) {
			// The window is 600 seconds. When lastFailTime is 0, the difference is the whole clock
			// value, so the counters also reset whenever no failure is recorded.
			errorCount = 0;
			lastFailTime = 0;
		}

		accountText = accountEditText.getText().toString().trim();
		// In saved mode passwordText already holds the stored password, and the field only holds
		// the placeholder zeros.
		if (!savedPasswordMode) {
			//如果从账号列表中选择则使用savedPasswordMode的密码，否则使用输入框内的密码
			passwordText = passwordEditText.getText().toString().trim();
		}

		// validateInput has already shown a toast for the missing field.
		if (!validateInput()) {
			return;
		}
		if(null != countEditText && !TextUtils.isEmpty(countEditText.getText().toString())) {
			// Integer.valueOf throws NumberFormatException if this text is not a whole number.
			PerfStatsReporter.quantity = Integer.valueOf(countEditText.getText().toString());
		}

		// Keeps failures on one account from counting toward another.
		if (!TextUtils.equals(accountText, lastAccountText)) {
			lastAccountText = accountText;
			errorCount = 0;
		}
		if (loginListener != null) {
			// The third argument tells the listener whether the password is a stored one rather
			// than typed.
			loginListener.onLogin(accountText, passwordText, savedPasswordMode);
		}
	}

	/**
	 * Expected after a successful login. It resets the failure counters and passes null as the
	 * password when a stored password was used, otherwise the trimmed typed text.
	 */
	public void saveAccount(Account account) {
		// 清空失败次数
		lastFailTime = 0;
		errorCount = 0;

		Account.changeAcctList(null, account.getWjacct(), savedPasswordMode ? null : passwordEditText.getText().toString().trim(),
				account.getAvatar(), account.getPendant());
	}

	/**
	 * 用户名或密码错误时需要弹出窗口
	 */
	public void onLoginError(String content) {
		// 10分钟内错了3次需要弹窗
		if ("帐号或密码错误".equals(content)) {
			// Only this exact error text counts. For example, errors at 100 s, 200 s and 300 s
			// raise errorCount to 1, 2 and 3; the third opens the recovery dialog and resets both
			// counters. An error more than 600 s after the last one is not counted.
			if (lastFailTime == 0 || TimeUtils.getCurrentSeconds() - lastFailTime <= 10 * 60) {
				// 设当前时间为最后出错时间
				lastFailTime = TimeUtils.getCurrentSeconds();
				errorCount++;
				if (errorCount == 3) {
					String hintText = AppInfoUtil.getString2(R.string.hint_input_pass_error);
					String okText = AppInfoUtil.getString2(R.string.find_back);
					showCommonDialog(hintText, okText, new ForgotPasswordClickListener(this));
					lastFailTime = 0;
					errorCount = 0;
					return;
				}
			}
		}
	}

	/**
	 * Checks the account first. An empty account also clears the password field, and an empty
	 * password moves focus to the password field; it returns true only when both are non-empty.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(accountText)) {
			ToastUtil.showToast(getActivity(), "请输入帐号");
			passwordEditText.setText("");
		} else if (TextUtils.isEmpty(passwordText)) {
			ToastUtil.showToast(getActivity(), "请输入密码");
			passwordEditText.requestFocus();
		} else {
			return true;
		}
		return false;
	}

	// ***************************************账号列表******************************************
	@Override
	protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// The flags are set before setText, but both setText calls fire watchers, which clear
		// savedPasswordMode and listItemPicked again, so the mode is set again after them.
		savedPasswordMode = true;
		// accountPicked is never cleared in the code shown, so it stays true after the first pick.
		accountPicked = true;
		listItemPicked = true;
		// 标识密码是输入还是从账户列表中选择的
		passwordFromList = true;

		// position indexes accountList, the same list given to AccountAdapter in showAccountList.
		LoginAccount wjacct = accountList.get(position);
		StringBuilder sb = new StringBuilder();
		//取出保存的账号密码  passLen是记录密码的长度
		for (int i = 0; i < wjacct.passLen; i++) {
			sb.append('0');
		}
		//若密码存在则显示0000
		passwordEditText.setText(TextUtils.isEmpty(wjacct.pass) ? "" : sb);
		passwordText = wjacct.pass;

		accountEditText.setText(wjacct.wjacct);
		accountEditText.setSelection(wjacct.wjacct.length());
		// For example, an account saved without a password ends in typed-password mode, with an
		// empty field to fill in.
		savedPasswordMode = !TextUtils.isEmpty(passwordText);
		accountEditText.clearFocus();
		accountClearImage.setVisibility(View.INVISIBLE);
		passwordClearImage.setVisibility(View.VISIBLE);
		accountListView.setVisibility(View.GONE);
		accountArrowImage.setImageResource(R.drawable.iconfont_arrow_down);
	}

	/**
	 * Lists saved accounts as rows with an avatar, the account text and a delete button, reading
	 * rows from the base class's list.
	 */
	public class AccountAdapter extends BaseListAdapter<LoginAccount> {
		final LoginFragment fragment = LoginFragment.this;

		AccountAdapter(Context context, List<LoginAccount> mData) {
			super(context, mData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccountItemHolder holder;
			// A new row is inflated only when there is none to reuse; a reused row gets its holder
			// back from the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.login_input_account_list_item, parent, false);
				holder = new AccountItemHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AccountItemHolder) convertView.getTag();
			}
			holder.bindAccount(position);
			// The delete listener is rebuilt on every bind, so a reused row deletes the account
			// now at its position.
			holder.bindDeleteButton(position);
			return convertView;
		}

		/**
		 * 帐号Item View Holder
		 */
		class AccountItemHolder {
			final AccountAdapter adapter = AccountAdapter.this;
			AvatarPendantView avatarView;
			TextView accountTextView;
			ImageView deleteButton;

			private AccountItemHolder() {
			}

			public void bindViews(View v) {
				avatarView = (AvatarPendantView) v.findViewById(R.id.headIv);
				accountTextView = (TextView) v.findViewById(R.id.account_textview);

				deleteButton = (ImageView) v.findViewById(R.id.delete_btn);
			}

			public void bindAccount(int position) {
				LoginAccount account = list.get(position);
				// Shows the account's avatar and pendant pictures from their URLs.
				avatarView.showAvatar(account.getAvatarPicUrl(), account.getPendantPicUrl(), true, 0, true);

				accountTextView.setText(account.wjacct);
			}

			public void bindDeleteButton(int position) {
				final LoginAccount loginAccount = list.get(position);
				// 区分按钮的点击事件
				deleteButton.setOnClickListener(new DeleteAccountClickListener(this, position, loginAccount));
			}
		}
	}

	/**
	 * 输入框监听
	 */
	private TextWatcher accountWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// 输入框输入过程中
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Any change to the field, including setText from code, clears listItemPicked and
			// savedPasswordMode.
			listItemPicked = false;
			savedPasswordMode = false;
		}

		@Override
		public void afterTextChanged(Editable s) {
			//获取到第一个输入框的内容，并去除内容头尾空格后的值
			String str = accountEditText.getText().toString().trim();

			//如果listItemPicked是true则accountClearImage不显示  CharSequence内容为空的时候  则CharSequence==null||CharSequence.length()==0
			// TextUtils.isEmpty(s) accountEditText.hasFocus()时显示accountClearImage
			if (listItemPicked && accountPicked) {
				accountClearImage.setVisibility(View.INVISIBLE);
			} else if (listItemPicked && TextUtils.isEmpty(s)) {
				accountClearImage.setVisibility(View.INVISIBLE);
			} else if (listItemPicked && !TextUtils.isEmpty(str)) {
				accountClearImage.setVisibility(View.VISIBLE);
			} else if (listItemPicked && TextUtils.isEmpty(str)) {
				accountClearImage.setVisibility(View.INVISIBLE);
			}
		}
	};

	private TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Any change to the password field, including programmatic setText, leaves saved mode;
			// code that wants saved mode sets the flag after its setText calls.
			savedPasswordMode = false;
			listItemPicked = false;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (listItemPicked && accountPicked) {
				//删除密码的时候，右边 清空按钮
				if (!TextUtils.isEmpty(s)) {
					passwordClearImage.setVisibility(View.INVISIBLE);
				}

			} else if (listItemPicked && TextUtils.isEmpty(s)) {
				passwordClearImage.setVisibility(View.INVISIBLE);
			} else if (listItemPicked && !TextUtils.isEmpty(s)) {
				passwordClearImage.setVisibility(View.VISIBLE);
			} else if (listItemPicked && TextUtils.isEmpty(s)) {
				passwordClearImage.setVisibility(View.INVISIBLE);
			}
		}
	};

	//**************************************************界面切换**************************************
	public void setLoginListener(LoginActionListener l) {
		// Set by the host; while it is null, back, register, login and recovery actions are
		// dropped.
		loginListener = l;
	}

	/**
	 * 登录、注册等Activity主要的处理逻辑
	 */
	public interface LoginActionListener {
		void onBack();
		void onRegister();
		/**
		 * savedPassword is true when password is the stored one from the account list, not text
		 * the user typed.
		 */
		void onLogin(String accoun, String password, boolean savedPassword);
		void onFindPassword();
	}

	@Override
	public String getAnalyticsTitle() {
		// Page title reported for analytics.
		return getString2(R.string.account_login_page);
	}
}
