/*
 * Loads comic lists into one ComicList that its callbacks share and getComicList exposes.
 * loadComics chooses the channel, feed or list endpoint, and loadComicsByTag runs a tag search.
 * Results pass through sanitizeComics, and for non-search requests also through parsePictureSizes,
 * before the callbacks merge them.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;
import com.zallarix.widget.TagView;
import com.zallarix.widget.util.TextValidator;
import com.lzy.okcallback.LzyResponse;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComicListLoader implements ComicContract.ListLoader {

    ComicList comicList = new ComicList();

    /**
     * Matches width x height x size in picture urls, e.g. "640x480x52311" gives width 640, height
     * 480 and file size 52311.
     */
    private Pattern dimensionPattern = Pattern.compile("(\\d+)x(\\d+)x(\\d+)");

    @Override
    public void loadComics(Object tag, int channelIndex, int type, int channelId, long orderKey, ComicContract.Callback<ComicList> callback) {
        ComicListCallback jsonCallback = new ComicListCallback(this, callback, type);
        // In legacy mode a positive channelId selects the channel endpoint and any other value the
        // feed; otherwise one list endpoint takes both the channel index and the id.
        if (AppConstants.isLegacyMode()) {
            if (channelId > 0) {
                ApiRequests.getComicChannel(tag, type, channelId, orderKey, jsonCallback);
            } else {
                ApiRequests.getComicFeed(tag, type, jsonCallback);
            }
        } else {
            ApiRequests.getComicList(tag, type, channelIndex, channelId, orderKey, jsonCallback);
        }
    }

    @Override
    public void loadComicsByTag(Object tag, int type, TagView.Tag tagItem, long orderKey, String logKey, ComicContract.Callback<ComicList> callback) {
        ComicListLoadMoreCallback jsonCallback = new ComicListLoadMoreCallback(this, callback, type);
                ApiRequests.searchComics(tag, type, tagItem.getName(), orderKey, logKey, jsonCallback);
    }

    /**
     * Only init-type loads use cached data: the list is replaced by the cached page and onLoaded
     * gets no hasMore flag. Other types ignore the cache.
     */
    final void deliverComics(LzyResponse<ComicList> response, int type, ComicContract.Callback<ComicList> callback) {
        if (BaseXListViewActivity.isTypeInit(type)) {
            comicList.clear();
            comicList.add(response.getData());

            callback.onLoaded(comicList);
        }
    }

    @Override
    public ComicList getComicList() {
        return comicList;
    }

    /*package*/ void sanitizeComics(LzyResponse<ComicList> response) {
        // Expects getData to be non-null; invalid titles or contents become empty strings so views
        // never show them.
        List<Comic> comics = response.getData().getComics();
        for (int i = 0; i < comics.size(); i++) {
            Comic comic = comics.get(i);
            if (TextValidator.isInvalid(comic.getTitle())) {
                comic.setTitle("");
            }
            if (TextValidator.isInvalid(comic.getContent())) {
                comic.setContent("");
            }
        }
    }

    /*package*/ void parsePictureSizes(ComicList comicList) {
        if (comicList == null) {
            return;
        }
        for (Comic comic : comicList.getComics()) {
            for (PicUrl picUrl : comic.getPictures()) {
                Matcher matcher = dimensionPattern.matcher(picUrl.getUrl());
                // find takes the first match anywhere in the url; groupCount is always 3 for this
                // pattern, so a match always sets all three values.
                if (matcher.find()) {
                    if (matcher.groupCount() == 3) {
                        picUrl.setWidth(Integer.valueOf(matcher.group(1)));
                        picUrl.setHeight(Integer.valueOf(matcher.group(2)));
                        picUrl.setFileSize(Integer.valueOf(matcher.group(3)));
                    }
                }
            }
        }
    }
}
