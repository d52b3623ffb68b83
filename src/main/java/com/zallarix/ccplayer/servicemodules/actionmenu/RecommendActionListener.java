/*
 * Dispatches a recommend-menu selection back to RecommendMenu: tag 0 confirms deletion, 1 runs the
 * reply or open action, and 2 shows the report dialog. Each call carries the recommend and the
 * from and serialNumber values captured by showActionsAt.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

class RecommendActionListener implements BottomPopupMenu.OnItemClickListener {
    final RecommendMenu owner;
    final Recommend recommend;
    final int floor;
    /**
     * The serialNumber from showActionsAt; it also reaches showReport as that method's from
     * argument.
     */
    final int type;

    RecommendActionListener(RecommendMenu owner, Recommend recommend,
                            int floor, int type) {
        this.owner = owner;
        this.recommend = recommend;
        this.floor = floor;
        this.type = type;
    }

    @Override
    public void onItemSelected(int position) {
        // A null recommend turns every selection into no action.
        if (recommend != null) {
            switch (position) {
                case 0:
                    owner.confirmDelete(recommend, floor, type);
                    break;
                case 1:
                    owner.handleAction(recommend, type);
                    break;
                case 2:
                    owner.showReport(recommend, type);
                    break;
            }
        }
    }
}
