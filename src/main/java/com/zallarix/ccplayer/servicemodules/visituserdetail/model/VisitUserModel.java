/*
 * Declares the data side of a visited user's page: the held user, an asynchronous fetch reported
 * through a listener, and building tab tags.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.model;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;

import java.util.ArrayList;

public interface VisitUserModel extends DataCallbacks{
    VisitUser getUser();

    void fetchUser(Object tag, int pullMode, DataCallbacks.Listener<VisitUser> callback);

    ArrayList<VisitUserTag> buildTags();
}
