/*
 * Shows a circle's members in a paged pull-to-refresh list and lets the viewer open member search
 * or mute a member. The circle and owner ids are read from the arguments in onCreate and sent with
 * every fetch. requestData, pullDownToRefresh and pullUpToLoadMore all go through requestPage into
 * fetchMembers, with what set to 0, 1 or 2. handleMembers then grows or resets the shared members
 * list and pushes it to the adapter. Subclasses can override readArguments, toggleSearchMode,
 * requestPage and fetchMembers to change where keys and pages come from.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.SearchCircleMemberActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleMemberAdapter;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CircleMemberData;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

/**
 * 游信圈子-成员列表页
 */
public class CircleMemberListFragment extends BaseXListViewFragment<CircleMemberData> {

    private RelativeLayout searchLayout;
    private ImageView searchIcon;

    int viewerId;
    private int circleId;
    private int ownerId;
    /**
     * Created on the first call to showGagDialog and kept for later calls.
     */
    Dialog gagDialog;

    /**
     * The one list the adapter shows: each page is appended to it, a refresh clears it, and
     * getLastUcId reads its last entry as the paging cursor.
     */
    ArrayList<CircleMemberData> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Reads the circle id under "id" and the owner id under "ownId"; with no arguments both stay
     * 0. The bundle is returned so overrides can read more keys from it.
     */
    protected Bundle readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            circleId = bundle.getInt("id");
            ownerId = bundle.getInt("ownId");
        }
        return bundle;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_you_xin_circle_member_list;
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_member);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search_icon);
        // Asks for normal mode, but an override may ignore the flag.
        toggleSearchMode(true);
    }

    protected void toggleSearchMode(boolean isNormalMode) {
        mTitleBar.setVisibility(isNormalMode ? View.VISIBLE : View.GONE);
        searchLayout.setVisibility(isNormalMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindData() {
        initTitleBar();
        // The adapter wraps the members list, so later changes to that list appear once
        // notifyDataSetChanged runs.
        setAdapter(new CircleMemberAdapter(getActivity(), members));
        super.bindData();
        LoadMoreListView listView = getListView();
        listView.setFooterDividersEnabled(false);
        listView.setAutoLoadEnable(true);
        getXListView().setRefreshing(true);
    }

    @Override
    public void requestData() {
        // Initial load: what 0, cursor -1 and no search key.
        requestPage(0, -1, null);
    }

    protected void requestPage(int what, int ucId, String searchKey) {
        fetchMembers(what, ucId, searchKey);
    }

    private void initTitleBar() {
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        setTitleBarTitle(AppInfoUtil.getString2(R.string.you_xin_circle_member));

        TintUtils.setImageTint(getContext(),
                searchIcon,
                R.drawable.top_icon_search,
                AppInfoUtil.getColor(R.color.circle_hint),
                null, null,
                null);
    }

    /**
     * Sends the circle and owner ids with the key and cursor; MemberListCallback is given what so
     * the reply stays tied to the kind of request.
     */
    protected void fetchMembers(final int what, final int ucId, String searchKey) {
        ApiRequests.fetchCircleMembers(this,
                what,
                circleId,
                ownerId,
                searchKey,
                ucId,
                new MemberListCallback(this, what));
    }

    /**
     * Marks the load as failed before the message is shown.
     */
    void showErrorToast(String error) {
        fail();
        ToastUtil.show(getActivity(), error);
    }

    /**
     * Marks success first, even for a null batch. A non-null batch replaces the list when
     * isTypeRefresh(what) is true and is appended otherwise, then the whole list is handed to the
     * adapter again. The footer flag is true only for a non-empty batch. Example: 20 members plus
     * a load-more batch of 10 gives 30, while a refresh batch of 10 gives 10.
     */
    final void handleMembers(int what, ArrayList<CircleMemberData> memberDatas) {
        succeed();

        if (memberDatas != null) {
            if (BaseXListViewActivity.isTypeRefresh(what)) {
                members.clear();
            }

            members.addAll(memberDatas);
            if (getAdapter() instanceof CircleMemberAdapter) {
                ((CircleMemberAdapter) getAdapter()).setData(members);
                getAdapter().notifyDataSetChanged();
            }
        }

        handleFooterView(memberDatas != null && !memberDatas.isEmpty());
    }

    @Override
    protected void setListener() {
        super.setListener();
        searchLayout.setOnClickListener(this);
        // The item listener is attached only when the adapter is a CircleMemberAdapter, which is
        // the adapter bindData installs.
        if (getAdapter() instanceof CircleMemberAdapter) {
            ((CircleMemberAdapter) getAdapter()).setItemListener(new MemberItemListener(this));
        }
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.id_titleBar_left_view:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.rl_search_member:
                // Opens member search for this circle with an empty starting key.
                SearchCircleMemberActivity.start(getContext(), circleId, ownerId, "");
                break;

            default:
                break;
        }
    }

    @Override
    protected void pullDownToRefresh() {
        // Requests page 1 only if checkNetwork passes; when offline, checkNetwork has already run
        // the base pull-down step and ended it with fail().
        if (checkNetwork()) {
            requestPage(1, -1, null);
        }
    }

    /**
     * Runs the base pull-down step first. With no network it shows a toast, calls fail() and
     * returns false, so callers skip the request.
     */
    protected boolean checkNetwork() {
        super.pullDownToRefresh();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getActivity(), AppInfoUtil.getString2(R.string.net_error_tips));
            fail();
            return false;
        }
        return true;
    }

    @Override
    protected void pullUpToLoadMore() {
        requestPage(2, getLastUcId(), null);
    }

    /**
     * Runs the base load-more step, then returns the ucId of the last loaded member as the cursor
     * for the next page, or -1 when the list is empty. Example: ucIds 12, 7, 30 give 30.
     */
    protected int getLastUcId() {
        super.pullUpToLoadMore();
        return !members.isEmpty() ? members.get(members.size() - 1).getUcId() : -1;
    }

    void showGagDialog(final int position) {
        // The dialog is built once and reused; its gag listeners are set anew for each position.
        if (gagDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_circle_member_gab, null);

            View cancel = dialogView.findViewById(R.id.rl_cancel);
            cancel.setOnClickListener(new GagCancelListener(this));

            Dialog dialog = new Dialog(getContext());
            gagDialog = dialog;
            dialog.setContentView(dialogView);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // An empty ColorDrawable replaces the default dialog background; with full width
                // and bottom gravity the dialog sits along the bottom edge of the screen.
                window.setBackgroundDrawable(new ColorDrawable());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM;
                window.setWindowAnimations(R.style.animation_dialog_style);
                window.setAttributes(layoutParams);
            }
        }
        gagDialog.findViewById(R.id.rl_gab_24_hours).setOnClickListener(new Gag24HoursListener(this, position));
        gagDialog.findViewById(R.id.rl_gab_forever).setOnClickListener(new GagForeverListener(this, position));

        setDialog(gagDialog);
        showDialog();
    }

    /**
     * Passes the mute length, the viewer, the circle and the target member; GagResultCallback
     * keeps what and forbiddenTime for the reply.
     */
    void muteMember(int forbiddenTime, final int ucId, final int what) {
        ApiRequests.muteCircleMember(getContext(), forbiddenTime, viewerId, circleId, ucId, new GagResultCallback(this, what, forbiddenTime));
    }
}
