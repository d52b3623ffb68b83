/*
 * Lists communities through the shared community-list presenter, with a search model that carries
 * the current key. The box pushes each key through onSearchKeyChanged. Searching, refreshing and
 * the list's own data request all go through search(), which asks for nothing while the key is
 * empty.
 */
package com.zallarix.ccplayer.servicemodules.search.views;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.CommunityListPresenterImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.CommunityListFragment;
import com.zallarix.ccplayer.servicemodules.search.models.SearchCommunityListModel;

/** The communities whose names match the search key; nothing is asked for without a key. */
public class SearchResultFragment extends CommunityListFragment implements SearchViewCallback {

    /**
     * The presenter gets this same model instance, so key updates made here are seen by its later
     * requests.
     */
    private final SearchCommunityListModel model = new SearchCommunityListModel();
    private String searchKey;

    public static SearchResultFragment newInstance(String searchKey) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createPresenter() {
        // Applies the starting key before the presenter is built, so its first request already
        // uses that key.
        onSearchKeyChanged(getArguments() == null ? null : getArguments().getString("searchKey"));
        mPresenter = new CommunityListPresenterImpl(this, model, getArguments());
    }

    @Override
    public void requestData() {
        search();
    }

    @Override
    public void onSearchKeyChanged(String query) {
        searchKey = query;
        model.updateSearchKey(query);
    }

    @Override
    public void search() {
        // A null or empty key sends no request, so clearing the box leaves the last results shown.
        if (!TextUtils.isEmpty(searchKey)) {
            mPresenter.getHotSpace(getActivity(), 1);
        }
    }

    @Override
    public void refreshSearch() {
        search();
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }
}
