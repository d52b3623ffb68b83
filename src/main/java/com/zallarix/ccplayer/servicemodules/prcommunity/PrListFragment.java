/*
 * Shows one category's comics with a community-specific adapter and item layout, and keeps the
 * list in step with events handled on the main thread. A comic event copies the new collect time
 * onto matching items, and an activation event only redraws. Load-more continues from the creation
 * time of the last item shown.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.comic.fragments.ComicListFragment;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrListFragment extends ComicListFragment {

    public static PrListFragment newInstance3(TabViewPagerHelper.ICategory category, List<Comic> comics) {
        PrListFragment fragment = new PrListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        // Callers must pass an ArrayList or null, since any other List type fails this cast.
        args.putSerializable("comics", (ArrayList<Comic>) comics);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupAdapter() {
        setAdapter(new PrComicAdapter(getActivity(), presenter.getComics(),
                R.layout.item_pr_community_view));
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 收到收藏事件侦听
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComicEvent event) {
        if (presenter.getComics() != null) {
            // The empty view is hidden even when the event's comic is not in this list.
            getXListView().setEmptyViewVisibility(View.GONE);
            // Matching uses Comic.equals, and the loop updates every equal item, not just the
            // first.
            if (presenter.getComics().contains(event.getComic())) {
                for (Comic comic : presenter.getComics()) {
                    if (comic.equals(event.getComic())) {
                        comic.setCollectAt(event.getComic()
                                .getCollectAt());
                    }
                }
            }
            refreshAdapter();
        }
    }

    @Override
    public void loadPage(int type, long time) {
        super.loadPage(type, time);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivateSuccessEvent event) {
        // Redraws only; no data is reloaded after an activation.
        refreshAdapter();
    }

    @Override
    protected void loadMore() {
        // With items, the creation time of the last item becomes the cursor, passed with type 2;
        // for example, a last comic created at 1500 loads the page after 1500. With no items,
        // complete only ends the loading state.
        if (getAdapter().getCount() > 0) {
            Comic comic = getAdapter().getItem(getAdapter().getCount() - 1);
            if (comic != null) {
                loadPage(2, comic.getCreateTime());
            }
        } else {
            complete();
        }
    }
}
