/*
 * A vertical bar holding one row: a single-line keyword field with weight 1 and a search button.
 * Each text change tells the keyword listener whether the field is empty or holds a keyword, runs
 * onSearch at once when auto search is on, and reports clearing to the search listener. The button
 * and the keyboard's search key both go through search, which tells the click listener and then
 * searches with the trimmed keyword.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * A search bar: a keyword field and a search button. Typing reports the keyword (and its clearing)
 * and, with auto search on, searches at once; the button or the keyboard's search key searches.
 */
public class BaseSearchView extends LinearLayout {

    /**
     * Told after every text change, with onKeywordCleared for empty text instead of
     * onKeywordChanged.
     */
    public interface OnKeywordListener {
        void onKeywordChanged(String keyword);

        void onKeywordCleared();
    }

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    /**
     * onSearch gets the trimmed text from the button or key but the untrimmed text during auto
     * search.
     */
    public interface OnSearchListener {
        void onSearch(String keyword);

        void onSearchCleared();
    }

    protected final LinearLayout searchBar;
    protected final EditText editText;
    private OnKeywordListener onKeywordListener;
    private OnSearchClickListener onSearchClickListener;
    private OnSearchListener onSearchListener;
    private boolean autoSearch;

    public BaseSearchView(Context context) {
        this(context, null);
    }

    public BaseSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        searchBar = new LinearLayout(context);
        searchBar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Makes the keyboard show a search key, whose action the listener below catches.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button searchButton = new Button(context);
        searchButton.setText(R.string.search);
        searchBar.addView(searchButton);
        addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Consuming the search action stops the keyboard from doing its default action
                    // too.
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (onKeywordListener != null) {
                    if (TextUtils.isEmpty(keyword)) {
                        onKeywordListener.onKeywordCleared();
                    } else {
                        onKeywordListener.onKeywordChanged(keyword);
                    }
                }
                // Runs on each change, empty text included, so an emptied field first gets
                // onSearch with an empty string.
                if (autoSearch && onSearchListener != null) {
                    onSearchListener.onSearch(keyword);
                }
                // Called whether or not auto search is on, after any onSearch above.
                if (onSearchListener != null && TextUtils.isEmpty(keyword)) {
                    onSearchListener.onSearchCleared();
                }
            }
        });
    }

    /**
     * The click listener is told before the search, with no keyword.
     */
    private void search() {
        if (onSearchClickListener != null) {
            onSearchClickListener.onSearchClick();
        }
        if (onSearchListener != null) {
            onSearchListener.onSearch(editText.getText().toString().trim());
        }
    }

    public void setEditTextHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Takes effect from the next text change; the current text is not searched.
     */
    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }

    public void setOnKeywordListener(OnKeywordListener listener) {
        onKeywordListener = listener;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setOnSearch(OnSearchListener listener) {
        onSearchListener = listener;
    }
}
