/*
 * Takes the result of VisitUserModel.fetchUser for the presenter. Cached and fresh results both
 * redraw the model's user and refresh the tabs. A fresh result also copies the server user's
 * relation, vip flag, sex and nickname into the shared user cache and the database, and copies its
 * vip flag into a matching friend entry. Failures only toast.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.presenter;

import android.text.TextUtils;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.widget.util.ToastUtil;

class VisitUserDataCallback implements DataCallbacks.Listener {
    final VisitUserPresenter presenter;

    VisitUserDataCallback(VisitUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetCacheSuccess(Object data) {
        // The data must be a VisitUser, or the cast throws; onUserCached does not read the passed
        // user, because presenter.showUser draws the model's own user.
        onUserCached((VisitUser) data);
    }

    @Override
    public void onGetDataSuccess(Object data, boolean fromServer) {
        onUserLoaded((VisitUser) data, fromServer);
    }

    public void onUserCached(VisitUser user) {
        presenter.showUser();
        presenter.view.refreshTabs();
    }

    public void onUserLoaded(VisitUser server, boolean fromServer) {
        //update to local
        presenter.showUser();

        User local = CommonDataManager.getInstance().getUser(server.getUid());
        if (local != null) {
            local.setRelation(server.getRelation());
            // Database writes happen only for fields that differ; for example, an equal sex with a
            // changed nickname issues only updateNick. The in-memory copy is then overwritten
            // unconditionally.
            if (local.getPlusV() != server.getPlusV()) {
                UserTable.updateVip(server.getUid(), server.getPlusV());
            }
            if (local.getSex() != server.getSex()) {
                UserTable.updateSex(server.getUid(), server.getSex());
            }
            if (!TextUtils.equals(local.getNickname(), server.getNickname())) {
                UserTable.updateNick(server.getUid(), server.getNickname());
            }

            local.setPlusV(server.getPlusV());
            local.setSex(server.getSex());
            local.setNickname(server.getNickname());
        } else {
            // With no cached entry, the server user is saved whole.
            CommonDataManager.getInstance().saveUser(server);
        }

        GoodFriend friend = CommonDataManager.getInstance().getFriend(server.getUid());
        if (friend != null) {
            friend.setPlusV(server.getPlusV());
        }

        presenter.view.refreshTabs();
    }

    @Override
    public void onGetDataFail(String error, int errorCode) {
        ToastUtil.show(presenter.view.getHostActivity(), error);
    }
}
