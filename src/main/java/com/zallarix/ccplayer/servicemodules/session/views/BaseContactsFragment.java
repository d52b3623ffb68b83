/*
 * Base list screen for contacts. It reads searchType and type from arguments or saved state and
 * builds a BaseContactsListHelper, which loads data and reports back through the ContactsView
 * callbacks. Results are shown in a ContactsAdapter with a letter SideBar and a count footer.
 * getData and onSuccess rely on the helper, adapter and footer created in findView and bindData.
 * The first onResume requests data once, and onDestroy undoes the EventBus and screen-off receiver
 * registrations.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.servicemodules.community.activities.TiebaSelectContactsActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.session.contacts.BaseContactsListHelper;
import com.zallarix.ccplayer.servicemodules.session.customviews.contactview.ContactsFooterView;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ReceiverUtil;
import com.zallarix.widget.SideBar;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.SwipeRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.msgpack.annotation.NotNullable;

public class BaseContactsFragment extends BaseXListViewFragment<IContactsItemModel>
        implements ContactViewHolder.ItemViewClickListener, ContactsView,
        SideBar.OnTouchingLetterChangedListener {


    public static final String TAG = "ContactsFragment";
    /**
     * Read once at construction; ContactsFragment re-reads it on login and logout events.
     */
    protected Account account = AppContext.getInstance().getAccount();

    /**
     * Passed to the helper and the adapter to choose what they load and show; kept across
     * recreation together with type.
     */
    protected int searchType;
    protected LoadMoreListView listView;
    protected SideBar sidebar;
    protected int type = 0;  //type=0 联系人页面搜索  type=1 帖子页面创建群成员选择页面
    protected BaseContactsListHelper contactsListViewHelper;
    protected ContactsFooterView footView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is applied before super.onCreate and is then overridden by arguments when
        // both exist, because initBundle runs afterwards.
        if (savedInstanceState != null) {
            updateBundle(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            initBundle(bundle);
        }
    }

    /**
     * Missing keys read as 0, so type defaults to the contacts-page mode.
     */
    public void initBundle(Bundle bundle) {
        searchType = bundle.getInt("searchType");
        type = bundle.getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_contacts, container, false);
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        listView = getListView();
        sidebar = view.findViewById(R.id.activity_contactbook_indicator);
        // Needs listView, so it must run after getListView.
        addFooterView();
    }

    protected void addFooterView() {
        footView = new ContactsFooterView(getActivity());
        // Added as a non-selectable footer, so item clicks ignore it; it sits after the data rows
        // and shifts none of their positions.
        listView.addFooterView(footView, null, false);
    }

    @Override
    protected void bindData() {
        // The helper must exist before the adapter, which is handed the helper's data list, and
        // before registerEventBus.
        createPresenter();
        contactsListViewHelper.registerEventBus();
        setAdapter(new ContactsAdapter(getActivity(), contactsListViewHelper.getData(),searchType));
        ((ContactsAdapter) getAdapter()).setItemViewClickListener(this);
        super.bindData();
        // Applied after super.bindData, so the list ends up with pull-to-refresh and swipe
        // direction disabled.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        getXListView().setDirection(SwipeRefreshLayoutDirection.NONE);
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putInt("searchType", searchType);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reapplies the type and searchType written in handleOnSaveInstanceState.
        if (savedInstanceState != null) {
            updateBundle(savedInstanceState);
        }
    }

    public void updateBundle(@NotNullable Bundle savedInstanceState) {
        type = savedInstanceState.getInt("type");
        searchType = savedInstanceState.getInt("searchType");
    }


    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    boolean isInit = true;

    public void getData() {
        // isInit limits loading to the first resume; later resumes keep the current list.
        if (isInit) {
            isInit = false;
            // With type 1 the host must be TiebaSelectContactsActivity, or the cast fails; that
            // activity fills the list through the given helper.
            if (type == 1) {
                ((TiebaSelectContactsActivity) getActivity()).getPostMembers(contactsListViewHelper);
            } else {
                contactsListViewHelper.requestData(searchType);
            }
        }
    }

    protected void createPresenter() {
        contactsListViewHelper = new BaseContactsListHelper(this,searchType);
    }


    @Override
    protected void setListener() {
        super.setListener();
        // Registered here and unregistered in onDestroy; ScreenOffReceiver holds a reference to
        // this fragment.
        ReceiverUtil.registerReceiver(getActivity(),broadcastReceiver,Intent.ACTION_SCREEN_OFF);
        sidebar.setOnTouchingLetterChangedListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void updateHeaderViewContent() {

    }

    @Override
    public boolean isActivityNull() {
        return getActivity() == null;
    }

    @Override
    public void updateTitleBarRightTextViewClickable(int count) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The up-arrow entry jumps to the first row.
        if ("↑".equals(s)) {
            listView.setSelection(0);
        } else {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity" , " position = " + contactsListViewHelper.getSelectedPosition(s));
            }

            // The helper's index counts only data rows, so header views are added; with two
            // headers, index 5 becomes list position 7. Only a negative sum, such as -1 with no
            // headers, falls back to the top.
            int position = contactsListViewHelper.getSelectedPosition(s) + getListView().getHeaderViewsCount();
            if (position > -1) {
                listView.setSelection(position);
            } else {
                listView.setSelection(0);
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new ScreenOffReceiver(this);

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers subclasses that register themselves, as ContactsFragment does; the isRegistered
        // check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (contactsListViewHelper != null) {
            contactsListViewHelper.unregisterEventBus();
        }
        ReceiverUtil.unregisterReceiver(getContext(),broadcastReceiver);
    }

    @Override
    public void updateView(IContactsItemModel model) {

    }

    @Override
    public void onSuccess(List<IContactsItemModel> contactsItemModels, String msg, int code) {
        // The footer text uses the adapter count to pick the empty message but the new list size
        // for the number shown.
        updateFooterView(contactsItemModels);
        footView.setVisibility(contactsItemModels.isEmpty() ? View.GONE : View.VISIBLE);
        refreshListView2();
        succeed();
        listView.stopLoadMore();
        // Rebuilds the sidebar letters from getSortObject3 in order of first appearance, without
        // duplicates; sort keys A, A, B, D give A, B, D.
        alphas.clear();
        for (int i = 0, size = contactsItemModels.size(); i < size; i++) {
            if (!alphas.contains(contactsItemModels.get(i).getSortObject3())) {
                alphas.add(contactsItemModels.get(i).getSortObject3());
            }
        }
        sidebar.setReArray(alphas);
    }

    public void updateFooterView(List<IContactsItemModel> contactsItemModels) {
        if (getAdapter().getCount() == 0) {
            footView.setText("暂无联系人");
        } else {
            footView.setText(String.format(Locale.getDefault(), "%d位联系人",contactsItemModels.size()));
        }
    }

    @Override
    public void showToast(String error) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onFailure(int statusCode, String content) {
        // Failure calls only refreshListView2; footer, sidebar letters and data stay as they were.
        refreshListView2();
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void hideDialog() {

    }

    @Override
    public void finishActivity(List<IContactsItemModel> itemModels, int searchType) {

    }

    @Override
    public void showAlertDialog() {

    }

    @Override
    public void onItemViewClicked(View view, IContactsItemModel contactsItemModel) {
        // Every row tap opens that contact's detail page.
        VisitUserDetailActivity.startFromContact((getActivity()), contactsItemModel);
    }

    public void hideSliderPopupView() {
        if (sidebar != null) {
            sidebar.hidePopupDelayed();
            sidebar.setBackgroundColor(AppInfoUtil.getColor(R.color.transparent));
        }
    }

    /**
     * Letters shown by the sidebar; cleared and refilled on each onSuccess.
     */
    List<String> alphas = new ArrayList<>(13);


    public void clearData() {
        // Casts to ContactsAdapter, the adapter type that bindData installs.
        ContactsAdapter adapter = (ContactsAdapter) getAdapter();
        if (adapter != null) {
            adapter.clearData();
        }
    }
}
