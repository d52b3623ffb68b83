/*
 * Hosts the role picker for a story. Its presenter is restored from the saved state, or from the
 * starting selection newInstance put in the arguments. It loads the role categories in bindData
 * and hands them back through showCategories. Side-tab selection and role creation are handled by
 * listener objects given this fragment. RoleEvents from the bus are checked against the limit
 * before the presenter applies them. The right title-bar text returns the selection to the calling
 * activity as the "roles" extra and finishes it.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.ccplayer.servicemodules.story.RoleCreateDialog;
import com.zallarix.ccplayer.servicemodules.story.RolesManagerPresenter;
import com.zallarix.ccplayer.servicemodules.story.events.RoleEvent;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.sidetab.SideSelectorTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the roles of a story: one tab per role category on the side, the category's roles beside
 * it, a button that creates a role, and the title bar's right text that returns the selection.
 */
public class RolesManagerFragment extends TitleBarFragment {

    RolesManagerPresenter presenter;
    private SideSelectorTab sideTab;
    private View createRoleView;

    public static RolesManagerFragment newInstance(ArrayList<Role> roles) {
        RolesManagerFragment fragment = new RolesManagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedRoles", roles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RolesManagerPresenter(this);
        // Saved state wins over the arguments. Both use the selectedRoles key, so a recreated
        // screen keeps the selection onSaveInstanceState stored.
        presenter.restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
        // Registered from onCreate until onDestroy, so events still arrive while the view is torn
        // down.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_roles_manager;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        sideTab = view.findViewById(R.id.sideTab);
        createRoleView = view.findViewById(R.id.createRoleBtn);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.getRightTv().setText(R.string.complete);
        presenter.loadClassify();
    }

    @Override
    protected void setListener() {
        super.setListener();
        sideTab.setOnTabSelectListener(new RolesManagerSideSelectorListener(this));
        createRoleView.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        // isSelectionFull shows the "roles full" toast itself and keeps the create dialog closed
        // once the limit is reached.
        if (v.getId() == R.id.createRoleBtn && !isSelectionFull()) {
            RoleCreateDialog dialog = new RoleCreateDialog((BaseActivity) getActivity());
            dialog.setOnRoleCreatedListener(new RolesManagerRoleListener(this));
            dialog.show();
        }
    }

    @Override
    public void handleRightTextButtonClicked() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            // The selection travels as a Serializable extra; Role must be Serializable for this
            // and for the bundles.
            data.putExtra("roles", presenter.getSelectedRoles());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public void showCategories(List<YXCategory> categories) {
        List<String> names = new ArrayList<>();
        for (YXCategory category : categories) {
            names.add(category.getName());
        }
        // Tabs follow the order of the categories list.
        sideTab.setTabs(names);
    }

    public TabViewPagerHelper.TabFragment createFragment(YXCategory category) {
        // Passes the selection as it stands now, so a tab created after some picks shows them
        // marked.
        return RolesListFragment.newInstance(category, presenter.getSelectedRoles());
    }

    private boolean isSelectionFull() {
        // Returns true and shows a toast when the presenter reports the limit is reached; callers
        // use it as a guard.
        if (presenter.isSelectionFull()) {
            ToastUtil.show(getString(R.string.msg_roles_full));
            return true;
        }
        return false;
    }

    void addCreatedRole(Role role) {
        // Goes straight to the presenter as a selected event. It is not posted on the EventBus and
        // skips the limit check in onEventMainThread.
        presenter.onRoleEvent(new RoleEvent(role, true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleEvent event) {
        // Only selecting is blocked when full; unselecting always passes so a slot can be freed.
        // For example, at the limit a tap on an unmarked row posts selected=true, which is dropped
        // here with a toast.
        if (event.isSelected() && isSelectionFull()) {
            return;
        }
        presenter.onRoleEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as newInstance, so restoreState reads either bundle the same way.
        outState.putSerializable("selectedRoles", presenter.getSelectedRoles());
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
