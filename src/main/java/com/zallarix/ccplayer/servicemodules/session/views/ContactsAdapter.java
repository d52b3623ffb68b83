/*
 * List adapter for contact rows. It inflates item_view_base_contact only when no recycled view is
 * supplied, and hands binding and clicks to a ContactViewHolder kept in the view's tag.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.jiajiu.yxdm.R;

import java.util.List;

class ContactsAdapter extends BaseListAdapter<IContactsItemModel> {
    private ContactViewHolder.ItemViewClickListener listener;
    private boolean isSelectable;

    ContactsAdapter(Context context, List<IContactsItemModel> list, int selectType) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A new view gets a holder stored as its tag; a recycled view reuses it and skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_base_contact, parent, false);
            holder = new ContactViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Set on every call so a recycled holder picks up the current listener.
        holder.setItemViewClickListener(listener);
        holder.bind(list, position, isSelectable);

        return convertView;
    }

    public void setItemViewClickListener(ContactViewHolder.ItemViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the list is null; otherwise empties it and redraws.
     */
    void clearData() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }
}
