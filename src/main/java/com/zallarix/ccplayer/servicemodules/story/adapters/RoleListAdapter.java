/*
 * Renders role rows and marks each row selected when its role is in a private copy of the
 * selection. A tap does not change that copy; it only posts a RoleEvent asking for the opposite
 * state. The row's mark therefore changes only after the selection is updated, through
 * setSelectedRoles or through the list getSelectedRoles returns followed by notifyDataSetChanged.
 */
package com.zallarix.ccplayer.servicemodules.story.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.story.events.RoleEvent;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.util.ImageUrlBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Role rows; a tap selects or unselects the role and posts a RoleEvent.
 */
public class RoleListAdapter extends BaseListAdapter<Role> {

    private List<Role> selectedRoles = new ArrayList<>();

    public RoleListAdapter(Context context, List<Role> roles, List<Role> selectedRoles) {
        super(context, roles);
        setSelectedRoles(selectedRoles);
    }

    public List<Role> getSelectedRoles() {
        // Returns the adapter's own list, not a new copy, so changes made to it show only after
        // notifyDataSetChanged.
        return selectedRoles;
    }

    public void setSelectedRoles(List<Role> roles) {
        // Copies the caller's list, so later changes to that list do not reach the rows; null
        // becomes an empty selection.
        selectedRoles = roles != null ? new ArrayList<>(roles) : new ArrayList<Role>();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_role_list, parent, false);
        }
        final Role role = getItem(position);
        // contains compares with Role's equals, so a role taken from another list matches only if
        // it compares equal.
        final boolean selected = selectedRoles.contains(role);
        ImageView avatarView = convertView.findViewById(R.id.avatarIv);
        TextView nameView = convertView.findViewById(R.id.nameTv);
        ImageUrlBuilder.displayImage(avatarView, role.getPicUrl(), role.getAvatar(), R.drawable.icon_default_avatar_110, 0, 0);
        nameView.setText(role.getName());
        // Set on every bind, because a recycled view would otherwise keep the previous row's
        // selected state.
        convertView.setSelected(selected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the opposite of the state captured at bind time; for example, a row bound
                // as selected posts selected=false.
                EventBus.getDefault().post(new RoleEvent(role, !selected));
            }
        });
        return convertView;
    }
}
