/*
 * Maps a selected post-menu row to a CommunityActionHelper operation on one post model, passing
 * the list and adapter through so the helper can update the shown list. It is installed by
 * CommunityPostMenu.showActions and receives each row's MenuItem.id, so the ids a caller gives to
 * showMenu must use the values 0 to 5 handled here.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;

import java.util.List;

class CommunityPostActionListener implements BottomPopupMenu.OnItemClickListener {
    final CommunityPostMenu menu;
    final CommunityActionHelper helper;
    final CommunityActionHelper.ICommunityModel model;
    final List list;
    final BaseListAdapter callback;

    CommunityPostActionListener(CommunityPostMenu menu,
                                CommunityActionHelper helper, CommunityActionHelper.ICommunityModel model,
                                List list, BaseListAdapter callback) {
        this.menu = menu;
        this.helper = helper;
        this.model = model;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(int position) {
        // Ids outside 0..5 fall through with no action.
        switch (position) {
            case 0:
                helper.hidePost(model, list, callback);
                break;
            case 1:
                helper.setElitePost(model);
                break;
            case 2:
                helper.recommendPost(model, list, callback);
                break;
            case 3:
                helper.deleteNotInterestTieZi(model, list, callback);
                break;
            case 4:
                helper.delTieZi(model, list, callback);
                break;
            case 5:
                // Builds a report dialog for the post from its tid and author uid; the context
                // must be a BaseActivity, which hosts and shows the dialog.
                ReportDialog dialog = new ReportDialog(menu.context, 3, model.getTId(),
                        model.getAuthorUid(), 1);
                ((BaseActivity) menu.context).setDialog(dialog);
                ((BaseActivity) menu.context).showDialog();
                break;
        }
    }
}
