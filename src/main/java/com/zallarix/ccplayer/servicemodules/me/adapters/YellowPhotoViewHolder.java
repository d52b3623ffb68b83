/*
 * Holds the views of one photo wall item: a super-admin panel with its count text, a title and the
 * photo. bindViews looks each one up by id in the item view, and the adapter fills them in
 * onBindViewHolder.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallViewHolder;
import com.jiajiu.yxdm.R;

public class YellowPhotoViewHolder extends PhotoWallViewHolder{

    public View superView;
    public TextView superText;
    public TextView titleText;
    public ImageView photoView;

    public YellowPhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        superView = itemView.findViewById(R.id.super_view);
        superText = (TextView) itemView.findViewById(R.id.super_text);
        titleText = (TextView) itemView.findViewById(R.id.title_tv);
        photoView = (ImageView) itemView.findViewById(R.id.photo_iv);
    }
}
