/*
 * Maps a selected member-menu row to an action on one user: rows 0 to 2 send ban requests with
 * different banType and banFlag pairs, 3 removes the member from the community, and 4 opens a
 * report dialog for the user.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;

class UserActionListener implements BottomPopupMenu.OnItemClickListener {
    /**
     * Holds the communityId given to UserMenu.showUserActions and forwards it as the community id
     * of each request.
     */
    final int position;
    final User user;
    final UserMenu owner;

    UserActionListener(UserMenu owner, int position, User user) {
        this.owner = owner;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onItemSelected(int which) {
        switch (which) {
            case 0:
                // The pairs (banType, banFlag) are (1, 1) for row 0, (1, -1) for row 1 and (2, 2)
                // for row 2; BanUserCallback reads only banType.
                owner.banUser(position, 1, 1, user);
                break;
            case 1:
                owner.banUser(position, 1, -1, user);
                break;
            case 2:
                owner.banUser(position, 2, 2, user);
                break;
            case 3:
                owner.exitCommunity(position, user.getUid());
                break;
            case 4:
                ReportDialog dialog = new ReportDialog(owner.context, 1, user.getUid(),
                        user.getUid(), 2);
                ((BaseActivity) owner.context).setDialog(dialog);
                ((BaseActivity) owner.context).showDialog();
                break;
        }
    }
}
