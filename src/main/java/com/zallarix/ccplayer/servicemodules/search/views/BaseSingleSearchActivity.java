/*
 * Runs a one-fragment search page where the fragment does the searching and the activity only
 * feeds it the box's text. The key from the intent is read first, then shown in the box. Each edit
 * passes the trimmed text to the fragment, and the keyboard's search action tells the fragment to
 * search with the key it last received. The subclass must set the fragment field while building
 * its fragment, because the listeners call it without a null check.
 */
package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.jiajiu.yxdm.R;

/**
 * A search page around one fragment: the search box hands its key to the fragment, and the
 * keyboard's search key makes the fragment search. The key the intent brings ("searchKey") is
 * the first one.
 */
public abstract class BaseSingleSearchActivity extends BaseActivityFragment {
    /**
     * Null when the intent has no "searchKey" extra; after any edit it holds the trimmed box text.
     */
    protected String searchKey;
    /**
     * Set by the subclass when it creates its fragment; it must be set before the user types or
     * presses search.
     */
    protected SearchViewCallback fragment;
    private EditText searchEdit;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_single_search);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Read here so findView can put it in the box and a subclass can hand it to its fragment.
        searchKey = intent.getStringExtra("searchKey");
    }

    @Override
    protected void findView() {
        super.findView();
        searchEdit = (EditText) findViewById(R.id.search_et);
        // A missing key leaves the box empty; an empty string is set as is.
        if (searchKey != null) {
            searchEdit.setText(searchKey);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before storing, so "  abc " reaches the fragment as "abc", and clearing
                // the box passes "".
                searchKey = s.toString().trim();
                fragment.onSearchKeyChanged(searchKey);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Sends no key here; the fragment searches with whatever key the watcher last
                    // gave it.
                    fragment.search();
                    return true;
                }
                // Other editor actions return false, so the default handling still runs.
                return false;
            }
        });
    }
}
