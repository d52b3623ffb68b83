/*
 * Binds the photo wall grid. onCreateViewHolder inflates item_photo_wall into a WallHolder, whose
 * views are found once through bindViews from the base holder's constructor. onBindViewHolder
 * fills the text, favor count and picture from the PhotoWall at that position. It then wires the
 * cell's tap and long press to onItemListener with the position and the wall.
 */
package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The photo wall grid: each picture with its text and favor count; a tap opens its detail, a long
 * press its menu.
 */
public class PhotoWallListAdapter extends PhotoWallBaseAdapter<PhotoWall> {

    public PhotoWallListAdapter(Context context, ArrayList<PhotoWall> walls) {
        super(context, walls);
    }

    static class WallHolder extends PhotoWallViewHolder {
        ImageView photoView;
        TextView contentView;
        TextView favorView;

        /**
         * The super constructor calls bindViews, which fills the three view fields. They must keep
         * having no initializer; otherwise that initializer would run after super and reset them
         * to null.
         */
        WallHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            photoView = (ImageView) itemView.findViewById(R.id.photo_iv);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
            favorView = (TextView) itemView.findViewById(R.id.zan_num_tv);
        }
    }

    @Override
    public PhotoWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WallHolder(inflater.inflate(R.layout.item_photo_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoWallViewHolder viewHolder, final int position) {
        WallHolder holder = (WallHolder) viewHolder;
        // The wall is used below without a null check, so position must lie inside the list.
        final PhotoWall wall = getItem(position);
        holder.contentView.setText(wall.getContent());
        holder.favorView.setText(String.valueOf(wall.getFavorCount()));
        // A wall with no picture URL requests no image for this cell.
        if (wall.getPicUrl() != null) {
            ImageLoader.getInstance().displayImage(wall.getPicUrl().getUrl(), holder.photoView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    // Passes the position captured at bind time, so it matches the list as it was
                    // when this cell was last bound.
                    onItemListener.onItemClick(v, position, wall);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemLongClick(v, position, wall);
                }
                // Returning true consumes the long press so no click is delivered after it.
                return true;
            }
        });
    }
}
