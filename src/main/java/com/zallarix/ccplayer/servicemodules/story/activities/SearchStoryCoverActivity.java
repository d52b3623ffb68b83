/*
 * Opens a cover search seeded with a keyword from the intent, which the activity passes to
 * SearchFragment as a Bundle argument. The fragment shows the keyword in its search field and
 * requests covers only when it is non-empty. Each keyboard search action clears the list and
 * requests again. Requests go through the inherited presenter's requestCovers.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.story.fragments.StoryCoverListFragment;

/**
 * Searches story covers by a keyword; a picked cover comes back under "cover".
 */
public class SearchStoryCoverActivity extends BaseActivityFragment {

    private String keyword;

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchStoryCoverActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        keyword = intent.getStringExtra("keyword");
    }

    @Override
    protected TitleBarFragment createFragment() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /** The cover list of one keyword; the keyword is sent as the request's sort value. */
    public static class SearchFragment extends StoryCoverListFragment implements TextView.OnEditorActionListener {

        private EditText searchEdit;
        /**
         * Starts as an empty string, so with no keyword argument requestData sends nothing.
         */
        private String keyword = "";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A missing or null argument keeps the empty default instead of overwriting it.
            if (getArguments() != null && getArguments().getString("keyword") != null) {
                keyword = getArguments().getString("keyword");
            }
        }

        @Override
        protected int getFragmentLayout() {
            return R.layout.fragment_search_story_cover;
        }

        @Override
        public void findView(View view) {
            super.findView(view);
            searchEdit = view.findViewById(R.id.searchEt);
            searchEdit.setText(keyword);
            searchEdit.setOnEditorActionListener(this);
        }

        @Override
        public void requestData() {
            if (!TextUtils.isEmpty(keyword)) {
                // A blank keyword sends no request; a non-empty one loads with type 1 and an empty
                // order key.
                loadPage(1, "");
            }
        }

        @Override
        protected void loadPage(int loadType, String orderKey) {
            presenter.requestCovers(getContext(), loadType, keyword, 0, orderKey, 0);
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Surrounding spaces are trimmed, so a query of only spaces clears the list and
                // sends no request.
                keyword = v.getText().toString().trim();
                // The previous keyword's results are dropped and the adapter refreshed before the
                // new request is made.
                presenter.getMembers().clear();
                getAdapter().notifyDataSetChanged();
                requestData();
                // Returning true consumes the search action; other actions return false and keep
                // their default handling.
                return true;
            }
            return false;
        }
    }
}
