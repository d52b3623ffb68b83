package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A photo grid cell; a subclass looks its views up in bindViews, which the constructor calls.
 */
public class PhotoWallViewHolder extends RecyclerView.ViewHolder {

    public PhotoWallViewHolder(View itemView) {
        super(itemView);
        // Runs inside the super constructor, before a subclass's field initializers; fields set
        // here must have none or they are overwritten.
        bindViews(itemView);
    }

    public void bindViews(View itemView) {
    }
}
