/*
 * Post action sheet: showMenu fills rows from MenuItem ids and displays them, while showActions
 * installs the listener that acts on the chosen post. A caller needs both, because onItemSelected
 * here does nothing and without showActions a click only dismisses.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.content.Context;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.zallarix.ccplayer.servicemodules.community.models.Game;

import java.util.List;

/**
 * T ties the model and the list elements to the same ICommunityModel subtype.
 */
public class CommunityPostMenu<T extends CommunityActionHelper.ICommunityModel> extends BottomPopupMenu {

    public CommunityPostMenu(Context context) {
        super(context);
    }

    public void showMenu(List<MenuItem> items) {
        showMenuItems(items);
        show();
    }

    public void showActions(final CommunityActionHelper helper,
                            final T model, final List<T> list, final BaseListAdapter callback,
                            Game game) {
        super.setOnItemClickListener(new CommunityPostActionListener(this, helper, model, list, callback));
    }

    @Override
    protected void onItemSelected(int position) {
        //do nothing
    }

}
