/*
 * Provides a search bar over a tag area. It inflates a layout and wires its ClearEditText for
 * typing, the Enter key and the clear button, then reports searches to a SearchListener. With
 * autoSearch on (the default), each text change runs performSearch, and empty text calls onClear
 * and the EmptyViewDelegate. With autoSearch off, only Enter searches, blank input shows a toast,
 * and the keyboard is hidden before searching. Subclasses can override createContentView and
 * bindViews to use another layout that has the same view ids.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.flowlayout.TagAdapter;
import com.zallarix.widget.flowlayout.TagFlowLayout;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;

public class LabelSearchView extends RelativeLayout{

	protected ClearEditText searchEditText;
	protected String searchKey;
	protected TagFlowLayout tagFlowLayout;
	protected TextView hotTagView;
	protected View createTagTipView;
	protected TextView createTagTipTextView;
	/**
	 * Receives onSearch and onClear; while null, searches and clears are not reported.
	 */
	SearchListener searchListener;
	View contentView;
	TagAdapter tagAdapter;
	private EmptyViewDelegate emptyViewDelegate;

	
	/**
	 * Read only inside initView during construction, so changing it afterwards has no effect.
	 */
	protected boolean focusOnInit = false;
	public LabelSearchView(Context context) {
		super(context);
		initView();
	}

	public LabelSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LabelSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	/**
	 * Read by the text watcher, the clear listener and the Enter listener when each event fires,
	 * so it can be switched at any time.
	 */
	boolean autoSearch = true;

	/**
	 * Inflated without a parent, so the root's XML layout size is dropped and addView gives it
	 * default layout params.
	 */
	protected View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.label_search_view, null);
	}

	/**
	 * Looks these ids up in the inflated content; a layout without one of them leaves the matching
	 * field null.
	 */
	protected void bindViews() {
		
		tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);
		hotTagView = (TextView) findViewById(R.id.hotTagTv);
		createTagTipView = findViewById(R.id.createTagTipView);
		createTagTipTextView = (TextView) findViewById(R.id.createTagTipTv);
		
	}
	
	/**
	 * The content must be added before findViewById can find search_et, and bindViews runs last
	 * for the same reason.
	 */
	protected void initView() {

		contentView = createContentView();
		addView(contentView);
		searchEditText = (ClearEditText) findViewById(R.id.search_et);
		searchEditText.setClearIcon(R.drawable.login_text_close);
		searchEditText.setHint(AppInfoUtil.getString2(R.string.search_tag));
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnKeyListener(new EnterKeyListener(this));
		// In live mode the clear button reports an empty search through onSearch(""), not onClear.
		searchEditText.setClearListener(new ClearEditText.ClearListener() {
			public void onClear() {
				if (autoSearch) {
					notifySearch("");
				}
			}
		});
		if (focusOnInit) {
			searchEditText.setFocusable(true);
			ActivityUtil.showKeyboardForView(searchEditText);
		}
		
		//初始化控件
		bindViews();

	}

	/**
	 * In live mode each edit runs a search, so the listener sees every intermediate keyword.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			if (autoSearch) {
				performSearch();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	public TextWatcher getDefaultTextWatcher() {
		return textWatcher;
	}

	/**
	 * Trims the text and stores it as searchKey, so whitespace-only input counts as empty. Empty
	 * input in live mode calls onClear and the empty-view delegate. Empty input in manual mode
	 * shows a toast. Non-empty input goes to onSearch, with the keyboard hidden first in manual
	 * mode.
	 */
	public void performSearch() {
		searchKey = searchEditText.getText().toString().trim();
		if (TextUtils.isEmpty(searchKey)) {
			if (autoSearch) {
				if (searchListener != null) {
					searchListener.onClear();
				}
				
				notifyEmptyView();
			} else {
				ToastUtil.showToast("搜索内容不能为空");
			}
		} else {
			if (!autoSearch) {
				hideKeyboard();
			}
			notifySearch(searchKey);
		}
	}

	/** 隐藏软键盘 */
	public void hideKeyboard() {
		searchEditText.clearFocus();
		ActivityUtil.hideKeyboard(searchEditText);

	}

	protected void notifySearch(String searchKey) {
		if (searchListener != null) {
			searchListener.onSearch(searchKey);
		}
	}

	/**
	 * 搜索监听
	 */
	public static interface SearchListener {

		void onClear();

		void onSearch(String searchKey);

	}

	public void setOnSearch(SearchListener listener) {
		this.searchListener = listener;
	}

	/**
	 * 输入搜索，默认开启
	 */
	public void setAutoSearch(boolean autoSearch) {
		this.autoSearch = autoSearch;
	}

	public String getSearchKey() {
		return searchKey;
	}

	/**
	 * 显示标签布局
	 */
	public void showTagFlowLayout() {
		tagFlowLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置EdietText 的Hint
	 */
	public void setEditTextHint(String str) {
		searchEditText.setHint(str);
	}
	
	/**
	 * 设置末尾光标的文字
	 */
	public void setEditText(String str){
		searchKey = str;
		searchEditText.setText(searchKey);
		if (!TextUtils.isEmpty(str)) {
			searchEditText.setSelection(str.length());
		}
	}

	/**
	 * 获取editText
	 */
	public ClearEditText getClearEditText() {
		return searchEditText;
	}



	public interface EmptyViewDelegate {
		public void doWhileEmptyView();
	}

	/**
	 * Does nothing until a delegate is set.
	 */
	protected void notifyEmptyView() {
		if (emptyViewDelegate != null) {
			emptyViewDelegate.doWhileEmptyView();
		}
	}
	

	public void setShowEmptyViewDelegate(EmptyViewDelegate emptyViewDelegate) {
		this.emptyViewDelegate = emptyViewDelegate;
	}


	/**
	 * 设置“热门标签”textView的隐藏
	 */
	public void setHotTagTvVisible(int visible) {
		hotTagView.setVisibility(visible);
	}

	/**
	 * 设置创建标签View的隐藏
	 */
	public void setCreateTagTipViewVisible(int visible) {
		createTagTipView.setVisibility(visible);
	}

	/**
	 * 给tagFlowlayout设置Adapter
	 */
	public void setTagFlowLayoutAdapter(TagAdapter adapter) {
		tagAdapter = adapter;
		tagFlowLayout.setAdapter(tagAdapter);
	}

	/**
	 * 给tagFlowlayout中的Item设置点击事件
	 */
	public void setTagOnClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
		tagFlowLayout.setOnTagClickListener(onTagClickListener);
	}

	/**
	 * Holds the search view weakly, so the listener kept by the EditText does not by itself keep
	 * the view alive; once the view is gone, keys are not consumed.
	 */
	public static class EnterKeyListener implements OnKeyListener {

		private WeakReference<LabelSearchView> viewRef;

		public EnterKeyListener(LabelSearchView searchView) {
			this.viewRef = new WeakReference<LabelSearchView>(searchView);
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (!isViewAvailable())
				return false;

			// Only the Enter key-down is consumed and searched; the matching key-up returns false.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				// In manual mode the keyboard is hidden here even when the input is empty and only
				// the toast follows.
				if (!viewRef.get().autoSearch) {// 手动搜索隐藏键盘
					viewRef.get().searchEditText.clearFocus();
					InputMethodManager imm = (InputMethodManager) viewRef.get().getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(viewRef.get().searchEditText.getWindowToken(), 0);
				}
				viewRef.get().performSearch();
				return true;
			}
			return false;
		}

		protected boolean isViewAvailable() {
			return viewRef != null && viewRef.get() != null;
		}

	}
}
