/*
 * Backs a role list fragment: loads pages of roles through RoleListModel and tracks which roles
 * are selected in the adapter. Role events update the role's own flag and the adapter's selected
 * list, then redraw. Load results come back through RolesLoadCallback, which uses this presenter's
 * fragment and adapter fields. Selected roles are saved to and restored from the "selectedRoles"
 * bundle key.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.story.adapters.RoleListAdapter;
import com.zallarix.ccplayer.servicemodules.story.events.RoleEvent;
import com.zallarix.ccplayer.servicemodules.story.fragments.RolesListFragment;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.story.models.RoleListModel;

import java.io.Serializable;
import java.util.List;

public class RolesListPresenter {
    private RoleListModel rolesModel = new RoleListModel();
    RolesListFragment fragment;
    RoleListAdapter adapter;
    /**
     * Id sent with every page request; it is read from saved state under "id" and is otherwise 0.
     */
    private int id;

    public RolesListPresenter(RolesListFragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;

        List<Role> selectdRoles = null;
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt("id", 0);
            selectdRoles = (List<Role>) savedInstanceState.getSerializable("selectedRoles");
        }
        // Built from the model's role list and the restored selection, which may be null.
        adapter = new RoleListAdapter(fragment.getContext(), rolesModel.getRoles(), selectdRoles);
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public void loadRoles(int page) {
        loadRolesPage(page, "");
    }

    public void loadRolesPage(int page, String keyWorded) {
        rolesModel.loadRoles(fragment.getActivity(), page, id, keyWorded, new RolesLoadCallback(this));
    }

    /**
     * Returns the negation of isRolesEmpty, so "more data" is reported exactly when the model has
     * roles.
     */
    public boolean hasMoreData() {
        return !rolesModel.isRolesEmpty();
    }

    public void onRoleEvent(RoleEvent event) {
        Role role = event.getRole();
        // The flag is set on the role object itself, so every holder of that instance sees the
        // change.
        role.setSelected(event.isSelected());

        List<Role> selectedRoles = adapter.getSelectedRoles();
        if (event.isSelected()) {
            // Duplicates are avoided with contains, which relies on Role's equals; remove drops
            // only the first equal entry.
            if (!selectedRoles.contains(role)) {
                selectedRoles.add(role);
            }
        } else {
            selectedRoles.remove(role);
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            List<Role> selectedRoles = adapter.getSelectedRoles();
            // The cast throws unless the adapter's list is Serializable.
            outState.putSerializable("selectedRoles", (Serializable) selectedRoles);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The restored list can be null when nothing was saved, and it is passed to the
            // adapter as is.
            List<Role> selectedRoles = (List<Role>) savedInstanceState.getSerializable("selectedRoles");
            if (adapter != null) {
                adapter.setSelectedRoles(selectedRoles);
            }
        }
    }

}
