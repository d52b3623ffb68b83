/*
 * Gives the empty-view factory the reply fragment's empty-state view, inflating it from its stub
 * on first use.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;
import android.view.ViewStub;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;

class MyReplyEmptyViewHost implements EmptyViewFactory.EmptyViewHost {
    final MyReplyFragment fragment;

    MyReplyEmptyViewHost(MyReplyFragment fragment) {
        this.fragment = fragment;
    }

    public View reInflateEmptyView() {
        // A ViewStub can be inflated only once, so the inflated view is cached on the fragment,
        // and later calls return it without looking up the stub again.
        if (this.fragment.emptyView == null)
            this.fragment.emptyView = ((ViewStub) this.fragment.rootView.findViewById(R.id.empty_view_vs)).inflate();
        return this.fragment.emptyView;
    }
}
