/*
 * Binds YellowPhotoSet items into a photo wall list. Each item gets a YellowPhotoViewHolder, its
 * title, an image sized to the item's real width and height, and a read count shown only to
 * super-admin accounts. Taps go through a YellowPhotoClickListener to the base adapter's
 * onItemListener.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallBaseAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallViewHolder;
import com.zallarix.ccplayer.servicemodules.photowall.models.YellowPhotoSet;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class YellowPhotoAdapter extends PhotoWallBaseAdapter<YellowPhotoSet> {

    /**
     * Half of the smaller screen side after a 25dp gap, with integer division. For example, a
     * 1080px side at 3x density gives (1080 - 75) / 2 = 502px. This is the size requested in the
     * image URL.
     */
    public int imageSize = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(25.0F)) / 2;

    public YellowPhotoAdapter(Context context, ArrayList<YellowPhotoSet> list) {
        super(context,list);
    }

    @Override
    public PhotoWallViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // 创建一个View
        View view = inflater.inflate(R.layout.item_yellow, parent, false);
        // 创建一个ViewHolder
        YellowPhotoViewHolder holder = new YellowPhotoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoWallViewHolder hd, final int position) {
        // 绑定ViewHolder,设置数据
        YellowPhotoViewHolder holder = (YellowPhotoViewHolder) hd;
        final YellowPhotoSet photo = getItem(position);
        // Both branches set visibility because a recycled holder keeps the previous item's state.
        if(AppContext.getInstance().getAccount().isSuperAdmin()) {
            holder.superView.setVisibility(View.VISIBLE);
            holder.superText.setText(String.valueOf(photo.getReadNum()));
        }else {
            holder.superView.setVisibility(View.GONE);
        }
        holder.titleText.setText(photo.getTitle());
        // The view's layout size is set to the item's real dimensions before the image loads,
        // while the URL asks for a picture sized to imageSize.
        holder.photoView.getLayoutParams().width = photo.getRealWidth();
        holder.photoView.getLayoutParams().height = photo.getRealHeight();
        ImageUrlBuilder.displayImage(holder.photoView, photo.getPicUrl(), photo.getPicUrl().getUrlBySize(imageSize, ImageUrlBuilder.PicType.YELLOW), R.drawable.lose_img, photo.getRealWidth(), photo.getRealHeight());
        // A new listener captures this position and photo on every bind, so a recycled holder
        // always reports its current item.
        holder.itemView.setOnClickListener(new YellowPhotoClickListener(this, position, photo));
    }
}
