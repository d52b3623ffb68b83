package com.zallarix.ccplayer.servicemodules.discovery.events;

import com.zallarix.ccplayer.servicemodules.discovery.models.AppActivate;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;

/**
 * Posted when something that the discovery items or the tab red points show has changed: 0 new
 * cosplay, 1 new comic, 2 new followed-game content (each with the app activate data), 3 a new
 * extend config, -1 anything else (a download, new fans).
 */
public class DiscoveryEvent {
    /**
     * An event from create() keeps -1, the "anything else" kind.
     */
    private int type = -1;
    private AppActivate data;
    private Extend extend;

    public static DiscoveryEvent create() {
        return new DiscoveryEvent();
    }

    public int getType() {
        return type;
    }

    public AppActivate getData() {
        return data;
    }

    public Extend getExtend() {
        return extend;
    }

    /**
     * The setters are package-private, so only DiscoveryEvents in this package fills an event.
     * Other code can only read it.
     */
    void setType(int type) {
        this.type = type;
    }

    void setData(AppActivate data) {
        this.data = data;
    }

    void setExtend(Extend extend) {
        this.extend = extend;
    }
}
