/*
 * Member action sheet: showMenu fills and displays rows from MenuItems, and showUserActions
 * installs the listener that calls banUser or exitCommunity. Both requests first show a processing
 * dialog on the context, which must be a BaseActivity, and their callbacks close it when the reply
 * arrives.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.content.Context;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;

import java.util.List;

public class UserMenu extends BottomPopupMenu {

    public UserMenu(Context context) {
        super(context);
    }

    public void showMenu(List<MenuItem> items) {
        showMenuItems(items);
        show();
    }

    public void showUserActions(int communityId, User item) {
        super.setOnItemClickListener(new UserActionListener(this, communityId, item));
    }

    @Override
    protected void onItemSelected(int position) {
        //do nothing
    }

    public void banUser(int communityId, int banType, int banFlag,
                        User user) {
        ((BaseActivity) context).showProcessingDialog(true);
        // The signed-in account's uid is sent as the operator of the ban.
        int operatorUid = AppContext.getInstance().getAccountUid();
        ApiRequests.setCommunityMemberBan(this, communityId, user.getUid(),
                operatorUid, banType, banFlag, new BanUserCallback(this, user, banType));
    }

    public void exitCommunity(int communityId, int operatorUid) {
        ((BaseActivity) context).showProcessingDialog(true);
        // The menu itself is the request's first argument, and operatorUid is also handed to
        // ExitCommunityCallback, which puts it in the exit event.
        ApiRequests.deleteCommunityMember(this, communityId, operatorUid,
                new ExitCommunityCallback(this, communityId, operatorUid));
    }
}
