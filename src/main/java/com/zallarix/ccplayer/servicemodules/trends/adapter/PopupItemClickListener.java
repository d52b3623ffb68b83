/*
 * Handles a tap on a popup entry by sending an item click at the stored row position. The clicked
 * view it reports is the adapter's commentLayout, not the view that was tapped.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class PopupItemClickListener implements View.OnClickListener {
    
    final TrendsAdapter.BaseViewHolder holder;
    final View anchor;
    final int position;

    PopupItemClickListener(TrendsAdapter.BaseViewHolder holder, View anchor, int position){
        this.holder = holder;
        this.anchor = anchor;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        int bottom = holder.itemView.getBottom();
        // The row's bottom edge is stored on commentLayout before the login check, so the receiver
        // can read it from the tag.
        holder.adapter.commentLayout.setTag(bottom);
        // The popup is dismissed on both branches, except when requireLogin returns false and no
        // listener is set; in that case it stays open.
        if(!LoginControlActivity.requireLogin(holder.adapter.context)){
            if(holder.adapter.itemClickListener != null){
                holder.adapter.popupWindow.dismiss();
                holder.adapter.itemClickListener.onItemClick((AdapterView<?>) anchor,
                        holder.adapter.commentLayout,
                        position, holder.adapter.getItemId(position));
            }
        }else{
            holder.adapter.popupWindow.dismiss();
            
        }
        
    }

}
