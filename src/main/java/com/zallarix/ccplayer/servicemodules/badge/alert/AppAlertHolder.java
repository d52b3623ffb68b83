/*
 * Wraps an AppAlert. getAlert creates and keeps an empty AppAlert when the wrapped one is null, so
 * callers never get null back.
 */
package com.zallarix.ccplayer.servicemodules.badge.alert;

import com.zallarix.ccplayer.servicemodules.community.models.AppAlert;

public class AppAlertHolder {

    private AppAlert alert;

    public static AppAlertHolder of(AppAlert alert) {
        AppAlertHolder holder = new AppAlertHolder();
        holder.alert = alert;
        return holder;
    }

    public AppAlert getAlert() {
        if (alert == null) {
            alert = new AppAlert();
        }
        return alert;
    }
}
