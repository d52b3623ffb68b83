/*
 * Supplies MarqueeView's children by inflating item_marquee against the owner without attaching
 * it. The layout params then apply, and ViewSwitcher adds the view itself.
 */
package com.zallarix.widget.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.jiajiu.yxdm.R;

class MarqueeViewFactory implements ViewSwitcher.ViewFactory {
    final MarqueeView owner;

    MarqueeViewFactory(MarqueeView view) {
        this.owner = view;
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(owner.getContext()).inflate(R.layout.item_marquee, owner, false);
    }
}
