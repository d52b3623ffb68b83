package com.zallarix.lib.network.api;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    /**
     * NETWORK_NONE is its own value, apart from NETWORK_UNKNOWN.
     */
    NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NONE
}
