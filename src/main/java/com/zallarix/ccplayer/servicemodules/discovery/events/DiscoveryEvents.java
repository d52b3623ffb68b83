/*
 * Sets a DiscoveryEvent's type and payload through its package-private setters, so code outside
 * this package gets typed events only from here.
 */
package com.zallarix.ccplayer.servicemodules.discovery.events;

import com.zallarix.ccplayer.servicemodules.discovery.models.AppActivate;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;

/**
 * Builds the typed discovery events.
 */
public final class DiscoveryEvents {

    private DiscoveryEvents() {
    }

    /**
     * Any int is stored as given, with no range check; extend stays null.
     */
    public static DiscoveryEvent create(int type, AppActivate data) {
        DiscoveryEvent event = new DiscoveryEvent();
        event.setType(type);
        event.setData(data);
        return event;
    }

    public static DiscoveryEvent buildExtendEvent(Extend extend) {
        DiscoveryEvent event = new DiscoveryEvent();
        // Type 3 marks an extend event; data stays null.
        event.setType(3);
        event.setExtend(extend);
        return event;
    }
}
