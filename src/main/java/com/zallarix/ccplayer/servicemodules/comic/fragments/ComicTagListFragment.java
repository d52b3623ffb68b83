/*
 * A comic list for a single tag passed in the arguments. It reuses the parent's adapter, paging
 * and events, but routes every page load through loadTagPage so the presenter loads by tag.
 * bindData sets up the title bar and then hides it, starts the first load and tells the adapter
 * which tag id it shows.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.comic.adapters.ComicBaseAdapter;
import com.zallarix.widget.TagView;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class ComicTagListFragment extends ComicListFragment {

    private TagView.Tag tag;


    public static ComicTagListFragment newInstance(TagView.Tag tag) {
        ComicTagListFragment fragment = new ComicTagListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            tag = (TagView.Tag) arg.getSerializable("tag");
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_comic_tag;
    }

    @Override
    protected void bindData() {
        // Runs first because the parent's bindData creates the presenter and the adapter used
        // below.
        super.bindData();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        // tag must come from the arguments; without a "tag" argument this line throws.
        mTitleBar.setTitle(tag.getName());
        mTitleBar.setVisibility(View.GONE);
        getXListView().setRefreshing(true);
        loadTagPage(0, 0L, "");
        ((ComicBaseAdapter) getAdapter()).setTagId(tag.getId());
    }

    /**
     * Redirects the parent's pull-down and load-more to the tag query with an empty search key.
     * loadType is passed unchanged, skipping the parent's mapping of loadType to 2 or 3.
     */
    @Override
    public void loadPage(int loadType, long orderKey) {
        loadTagPage(loadType, orderKey, "");
    }

    public void loadTagPage(int loadType, long orderKey, String searchKey) {
        if (presenter != null) {
            presenter.loadTagComicList(this, loadType, tag, orderKey, searchKey);
        }
    }
}
