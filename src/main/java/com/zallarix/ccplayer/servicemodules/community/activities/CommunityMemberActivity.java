/*
 * Shows a community's member list: it loads the owner and members for the community id given to
 * startToMe, flattens them with header rows into one list, and opens a management menu for a
 * tapped user. mMembers is the one list shared with the adapter, so every change to it is followed
 * by notifyDataSetChanged. The activity stays registered with EventBus from onCreate to onDestroy,
 * and removes a member from the list when an exit event for this community arrives.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okgo.OkGo;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.actionmenu.BottomPopupMenu;
import com.zallarix.ccplayer.servicemodules.actionmenu.UserMenu;
import com.zallarix.ccplayer.servicemodules.community.adapers.CommunityMemberAdapter;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBExitCommunity;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityMemberCategory;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityMemberResult;
import com.zallarix.ccplayer.servicemodules.community.models.ICommunityMember;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 社区成员：社区长一栏、成员一栏；点成员的“更多”打开管理菜单（禁言、解除禁言、移出社区、举报），移出成功后该成员从列表消失。
 */
public class CommunityMemberActivity extends TitleBarActivity {

    /**
     * Community id from the intent, or 0 when the extra is missing; sent as the gid query
     * parameter and matched against exit events.
     */
    private int mGId;
    private ListView mListView;
    /**
     * Mixed header and user rows. The adapter is given this same instance, so the list is changed
     * in place and never replaced.
     */
    private final List<ICommunityMember> mMembers = new ArrayList<>();
    private CommunityMemberAdapter mAdapter;

    public static void startToMe(Context context, int gId) {
        Intent intent = new Intent(context, CommunityMemberActivity.class);
        intent.putExtra("gId", gId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so exit events are received for the
        // activity's whole life, not only while it is in front.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_community_member);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mGId = intent.getIntExtra("gId", 0);
    }

    @Override
    protected void findView() {
        super.findView();
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle("社区成员");
        mAdapter = new CommunityMemberAdapter(this, mMembers);
        // The listener casts the clicked view's tag to User and passes it to showUserMenu.
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserMenu((User) v.getTag());
            }
        });
        mListView.setAdapter(mAdapter);
        // The list is loaded once here. After that, only exit events change it within this class.
        loadMembers();
    }

    /** GET communities/members?gid=: the owner and the members (CommunityMemberResult). */
    final void loadMembers() {
        OkGo.get(ApiUrls.getCommunitiesUrl() + "/members").tag(getOkGoTag()).headers(ApiRequests.currentHeaders())
                .params("gid", mGId).execute(new JsonCallback<LzyResponse<CommunityMemberResult>>() {
            @Override
            public void onSuccess(LzyResponse<CommunityMemberResult> response, Call call, Response rawResponse) {
                showMembers(response.getData());
            }

            @Override
            public void onFailure(LzyResponse<CommunityMemberResult> response, Call call, Response rawResponse) {
                ToastUtil.show(ApiRequests.getResponseDesc(response));
            }
        });
    }

    /**
     * Rebuilds the rows from scratch: a header, the owner, and then a second header and the
     * members only when there are any. For example, an owner with three members gives six rows,
     * and an owner alone gives two.
     */
    final void showMembers(CommunityMemberResult result) {
        mMembers.clear();
        mMembers.add(new CommunityMemberCategory("社区长"));
        mMembers.add(result.getOwner());
        if (!result.getUserList().isEmpty()) {
            mMembers.add(new CommunityMemberCategory("成员"));
            mMembers.addAll(result.getUserList());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds four actions with ids 0, 1, 3 and 4. UserMenu gets the community id and the user
     * before the items are shown.
     */
    final void showUserMenu(User user) {
        List<BottomPopupMenu.MenuItem> items = new ArrayList<>();
        items.add(new BottomPopupMenu.MenuItem(0, "禁言"));
        items.add(new BottomPopupMenu.MenuItem(1, "解除禁言"));
        items.add(new BottomPopupMenu.MenuItem(3, "移出社区"));
        items.add(new BottomPopupMenu.MenuItem(4, "举报"));
        UserMenu menu = new UserMenu(this);
        menu.showUserActions(mGId, user);
        menu.showMenu(items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBExitCommunity event) {
        // Events for other communities are ignored, since more than one member screen may be
        // subscribed.
        if (event.getGId() != mGId) {
            return;
        }
        for (int i = 0; i < mMembers.size(); i++) {
            ICommunityMember member = mMembers.get(i);
            // The instanceof check skips header rows, whose uid is 0. Only the first matching user
            // is removed, and the break also stops the index loop right after the removal shifts
            // the list.
            if (member instanceof User && member.getUid() == event.getUid()) {
                mMembers.remove(i);
                break;
            }
        }
        // Called even when no row matched, which just redraws the same list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no later event reaches this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
