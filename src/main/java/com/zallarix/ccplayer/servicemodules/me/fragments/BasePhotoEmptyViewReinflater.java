/*
 * Inflates a BasePhotoFragment's empty view from its empty_view ViewStub the first time it is
 * asked for, then keeps it on the fragment so later calls return the same view.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;
import android.view.ViewStub;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;

class BasePhotoEmptyViewReinflater implements EmptyViewFactory.EmptyViewHost {
    final BasePhotoFragment fragment;

    BasePhotoEmptyViewReinflater(BasePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View reInflateEmptyView() {
        // Returns null while the fragment has neither a cached empty view nor a root view.
        if (fragment.emptyView == null && fragment.getView() != null) {
            ViewStub viewStub = (ViewStub) fragment.getView().findViewById(R.id
                    .empty_view);
            fragment.emptyView = viewStub.inflate();
        }
        return fragment.emptyView;
    }
}
