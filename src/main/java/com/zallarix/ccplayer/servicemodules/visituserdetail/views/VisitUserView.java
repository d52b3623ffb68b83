/*
 * Lists the calls a visited user's page answers: its host activity, showing the user and tags,
 * refreshing tabs, dialogs and sending a badge. NewVisitUserFragment implements the page-specific
 * methods, and the dialog methods come from its superclass.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import android.app.Activity;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.visituserdetail.model.VisitUserTag;

import java.util.List;

public interface VisitUserView {
    Activity getHostActivity();

    void showUser(User user);

    void showTags(List<VisitUserTag> discoverItems);

    void refreshTabs();

    void showCommonDialog(String content, View.OnClickListener confirmListener, View.OnClickListener cancelListener);

    void dismissDialog();

    void showProcessingDialog(String content, boolean cancelable);

    void hideProcessingDialog();

    void giveBadge(User user, Badge badge);
}
