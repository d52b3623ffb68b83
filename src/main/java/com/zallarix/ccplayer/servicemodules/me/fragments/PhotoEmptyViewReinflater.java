/*
 * Lazily inflates a BasePhotoFragment's empty view from the empty_view ViewStub and stores it on
 * the fragment, so the stub is inflated at most once per cached view.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;
import android.view.ViewStub;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;

class PhotoEmptyViewReinflater implements EmptyViewFactory.EmptyViewHost {
    final BasePhotoFragment fragment;

    PhotoEmptyViewReinflater(BasePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View reInflateEmptyView() {
        // Returns null when there is no cached empty view and the fragment has no root view yet.
        if (fragment.emptyView == null && fragment.getView() != null) {
            ViewStub viewStub = (ViewStub) fragment.getView().findViewById(R.id
                    .empty_view);
            fragment.emptyView = viewStub.inflate();
        }
        return fragment.emptyView;
    }
}
