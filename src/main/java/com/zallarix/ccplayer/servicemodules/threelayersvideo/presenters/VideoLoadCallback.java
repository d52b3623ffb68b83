/*
 * Forwards a model load result to the presenter's view and drops stale results: each outcome
 * checks the stored token against the presenter's current one, and some modes bypass that check.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.presenters;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoModel;

class VideoLoadCallback implements ThreeLayersVideoModel.LoadCallback<ThreeLayersVideoData> {
    final ThreeLayersVideoPresenter presenter;
    final int requestToken;
    final int categoryId;
    final int mode;
    final int page;

    VideoLoadCallback(ThreeLayersVideoPresenter presenter, int requestToken, int categoryId, int mode, int page) {
        this.presenter = presenter;
        this.requestToken = requestToken;
        this.categoryId = categoryId;
        this.mode = mode;
        this.page = page;
    }

    @Override
    public void onEmpty() {
        if (presenter.requestToken == requestToken) {
            presenter.view.onListRefreshed(categoryId);
        }
    }

    @Override
    public void onLoaded(boolean hasMore) {
        // Example: with presenter token 5, stored token 3 and mode 2, onEmpty is dropped, but
        // onLoaded and onError still reach the view.
        if (presenter.requestToken == requestToken || this.mode == 2) {
            presenter.view.onListLoaded(page, categoryId, hasMore);
        }
    }

    @Override
    public void onError(String msgErrorInfo, int code) {
        // Errors also pass for mode 1, which onLoaded does not allow.
        if (presenter.requestToken == requestToken || this.mode == 1 || this.mode == 2) {
            presenter.view.onListError(msgErrorInfo, code);
        }
    }
}
