/*
 * Lists the user's collected comics. When loading more, it requests pages from the latest-comics
 * API, using the creation time of the last comic held as the cursor. Collection events add, update
 * or remove comics directly in the presenter's list and redraw, so the list follows collect
 * changes without a reload. newInstance sets the isLoadDataWhenInit argument to true. parseSizes
 * fills picture sizes from the numbers embedded in each picture URL.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicList;
import com.zallarix.util.ListUtil;
import com.jiajiu.yxdm.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrMyCollectionListFragment extends PrListFragment {
    /**
     * Matches three digit runs joined by "x", such as 640x480x20480.
     */
    private Pattern sizePattern = Pattern.compile("(\\d+)x(\\d+)x(\\d+)");

    public static PrMyCollectionListFragment newInstance() {
        PrMyCollectionListFragment fragment = new PrMyCollectionListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLoadDataWhenInit", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupAdapter() {
        setAdapter(new PrComicEventAdapter(getActivity(), presenter.getComics(),
                R.layout.item_pr_community_view));
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    /**
     * 获取收藏列表
     */
    @Override
    public void loadPage(int type, long time) {
        // With no list to page, loading ends at once through succeed and no request is sent.
        if (presenter.getComics() == null) {
            succeed();
            return;
        }
        MyCollectionCallback callback = new MyCollectionCallback(
                this, type);
        // Only type 2 pages on from the last comic; every other type starts from cursor 0.
        if (type != 2) {
            ApiRequests.getComicLatest(this, type, 0L,
                    callback);
        } else {
            Comic comic = ListUtil.getItem(presenter.getComics(), presenter.getComics()
                    .size() - 1);
            // An empty list leaves no cursor, so loading ends without a request.
            if (comic == null) {
                succeed();
                return;
            }
            ApiRequests.getComicLatest(this, type,
                    comic.getCreateTime(),
                    callback);
        }
    }

    /**
     * 收到收藏事件侦听
     */
    @SuppressWarnings("unused")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComicEvent event) {
        if (presenter.getComics() != null) {
            // A collect time of 0 means the comic was uncollected, so it is removed, matched by
            // Comic.equals.
            if (event.getComic().getCollectAt() == 0) {
                presenter.getComics().remove(event.getComic());
            } else {
                getXListView().setEmptyViewVisibility(View.GONE);
                if (!presenter.getComics().contains(event.getComic())) {
                    // Newly collected comics go to the top of the list.
                    presenter.getComics().add(0, event.getComic());
                } else {
                    // Every equal item gets the new collect time.
                    for (Comic comic : presenter.getComics()) {
                        if (comic.equals(event.getComic())) {
                            comic.setCollectAt(event.getComic()
                                    .getCollectAt());
                        }
                    }
                }
            }
            refreshAdapter();
            // The no-data tip is reset, since a removal may have left the list empty.
            setEmptyTipsForNoData(promptNoData());
        }
    }

    // Reads width, height and file size encoded as "WxHxS" in each picture URL.
    void parseSizes(ComicList comicList) {
        if (comicList != null) {
            // Assumes getComics and getPictures return non-null lists.
            for (Comic comic : comicList.getComics()) {
                List<PicUrl> pictures = comic.getPictures();
                for (PicUrl url : pictures) {
                    Matcher matcher = sizePattern.matcher(url.getUrl());
                    // find takes the first match anywhere in the URL. For example,
                    // ".../a_640x480x20480.jpg" gives width 640, height 480 and size 20480.
                    if (matcher.find()) {
                        if (matcher.groupCount() == 3) {
                            // A digit run above the int range makes Integer.valueOf throw
                            // NumberFormatException, which stops the whole parse.
                            url.setWidth(Integer.valueOf(matcher.group(1)));
                            url.setHeight(Integer.valueOf(matcher.group(2)));
                            url.setFileSize(Integer.valueOf(matcher.group(3)).intValue());
                        }
                    }
                }
            }
        }
    }
}
