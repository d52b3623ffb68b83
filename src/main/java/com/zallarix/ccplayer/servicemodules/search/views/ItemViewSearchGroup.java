package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

/** A group's row in search lists; a layout may give a custom avatar view in place of the plain one. */
public abstract class ItemViewSearchGroup extends ItemViewSearchBase {
    /**
     * Assigned in initViews during the super constructor; an initializer here would reset it
     * afterwards.
     */
    protected ImageView customAvatarView;

    public ItemViewSearchGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View inflateLayout() {
        // With this as root, the layout is attached and this itself is returned, so initViews
        // searches this row.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_search_group, this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        customAvatarView = (ImageView) view.findViewById(R.id.iv_custom_avatar);
    }

    /** Shows the item's picture in the given avatar view. */
    protected void bind(ISearchItemModel itemModel, ImageView avatar) {
        PicUrl url = itemModel.getImageUrl();
        // 36 dp in pixels, used for the requested picture size and the shown width and height.
        int size = ScreenUtil.dipToPx(36.0f);
        // A null PicUrl passes a null address instead of throwing.
        ImageUrlBuilder.displayImage(avatar, url, url == null ? null : url.getUrlBySize(size, ImageUrlBuilder.PicType.GONGLIE),
                R.drawable.icon_default_avatar_110, size, size);
    }
}
