/*
 * Closes the adapter's shared popup on any tap. Then, when requireLogin returns false, it forwards
 * the tapped view as an item click at the stored row position. anchor is cast to AdapterView. If
 * requireLogin returns true or no listener is set, only the dismissal happens.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class PopupDismissListener implements View.OnClickListener {
    
    final TrendsAdapter.BaseViewHolder holder;
    final View anchor;
    final int position;
    
    PopupDismissListener(TrendsAdapter.BaseViewHolder holder, View anchor, int position){
        this.holder = holder;
        this.anchor = anchor;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.popupWindow.dismiss();
        if(!LoginControlActivity.requireLogin(holder.adapter.context)){
            if(holder.adapter.itemClickListener != null){
                holder.adapter.itemClickListener.onItemClick((AdapterView<?>) anchor, v,
                        position, holder.adapter.getItemId(position));
            }
        }
    }

}
