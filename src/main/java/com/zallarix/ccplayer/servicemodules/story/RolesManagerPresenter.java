/*
 * Coordinates the role manager screen. It loads role categories, makes one tab fragment per
 * category, and shows the chosen tab in fragmentContainer. It also keeps one list of selected
 * roles for all tabs. Role events update that list and are forwarded to every tab fragment so each
 * one can redraw its selection. The list can be restored from the "selectedRoles" bundle key, and
 * isSelectionFull tells callers when it reaches its cap.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.ccplayer.servicemodules.story.events.RoleEvent;
import com.zallarix.ccplayer.servicemodules.story.fragments.RolesListFragment;
import com.zallarix.ccplayer.servicemodules.story.fragments.RolesManagerFragment;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.story.models.RoleClassify;
import com.zallarix.ccplayer.servicemodules.story.models.RoleClassifyModel;
import com.zallarix.util.ListUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class RolesManagerPresenter {
    /**
     * getSelectedRoles returns this list itself, so changes made by callers affect the shared
     * selection.
     */
    private ArrayList<Role> selectedRoles = new ArrayList<>();
    private RoleClassifyModel classifyRepository = new RoleClassifyModel();
    private ArrayList<TabViewPagerHelper.TabFragment> tabFragments = new ArrayList<>();
    private RolesManagerFragment fragment;
    /**
     * Index last requested by selectTab, even when no fragment existed for it.
     */
    private int currentTab;

    public RolesManagerPresenter(RolesManagerFragment fragment) {
        this.fragment = fragment;
    }

    public void restoreState(Bundle savedInstanceState) {
        // A missing or null saved list keeps the current selection; otherwise the saved list
        // replaces it in place.
        if(savedInstanceState != null) {
            ArrayList<Role> roles = (ArrayList<Role>) savedInstanceState.getSerializable("selectedRoles");
            if(roles != null) {
                selectedRoles.clear();
                selectedRoles.addAll(roles);
            }
        }
    }

    public ArrayList<Role> getSelectedRoles() {
        return selectedRoles;
    }

    public boolean isSelectionFull() {
        // Ten or more selected roles counts as full; with exactly 10 selected this returns true.
        return selectedRoles != null && selectedRoles.size() >= 10;
    }

    public void loadClassify() {
        // Results arrive through ClassifyLoadCallback, which calls showClassify for cached and
        // fresh data alike.
        classifyRepository.loadClassify(fragment.getActivity(), new ClassifyLoadCallback(this));
    }

    void showClassify(RoleClassify roleClassify) {
        // Tabs are rebuilt from scratch on every call and tab 0 is shown again, so a cached result
        // followed by a fresh one resets the screen to the first tab.
        fragment.showCategories(roleClassify.getCategories());
        tabFragments.clear();
        for (YXCategory classify : roleClassify.getCategories()) {
            tabFragments.add(fragment.createFragment(classify));
        }
        selectTab(0);
    }

    public void selectTab(int idx) {
        currentTab = idx;
        // When ListUtil.getItem yields no fragment, only currentTab changes.
        TabViewPagerHelper.TabFragment f = ListUtil.getItem(tabFragments, idx);
        if (f != null) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            // replace swaps out whatever fragment the container held, so only the chosen tab is
            // attached.
            transaction.replace(R.id.fragmentContainer, (Fragment) f);
            transaction.commit();
        }
    }

    public void onRoleEvent(RoleEvent event) {
        // The shared selection changes before the tabs see the event.
        if (event.isSelected()) {
            selectedRoles.add(event.getRole());
        } else {
            selectedRoles.remove(event.getRole());
        }
        for (TabViewPagerHelper.TabFragment f : tabFragments) {
            // Every tab fragment must be a RolesListFragment, as this cast has no check.
            RolesListFragment roleFragment = (RolesListFragment) f;
            roleFragment.onEventMainThread(event);
        }
    }

    public void removeRole(Role role) {
        // Removes only the first equal entry, and the tab fragments are not notified.
        selectedRoles.remove(role);
    }
}
