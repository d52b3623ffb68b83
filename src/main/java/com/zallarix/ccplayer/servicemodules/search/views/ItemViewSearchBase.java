package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.jiajiu.yxdm.R;

/**
 * A row of a search list: the subclass inflates its layout, which holds the avatar, title, sub
 * and count views, and binds an item to them.
 */
public abstract class ItemViewSearchBase extends RelativeLayout {
    protected ImageView avatarView;
    protected TextView titleText;
    protected TextView subText;
    protected TextView countText;

    public ItemViewSearchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside this constructor, before subclass field initializers; a subclass field
        // assigned in initViews must have no initializer, or it is reset after super() returns.
        initViews(inflateLayout());
    }

    protected abstract View inflateLayout();

    protected void initViews(View view) {
        // Each of these is null if the inflated layout lacks its id.
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        subText = (TextView) view.findViewById(R.id.tv_sub);
        countText = (TextView) view.findViewById(R.id.count_tv);
    }

    public abstract void bind(ISearchItemModel itemModel, int type);
}
