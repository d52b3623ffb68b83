package com.zallarix.ccplayer.servicemodules.discovery.events;

/**
 * Posted when the discovery options were loaded anew.
 */
public class DiscoveryOptsChangedEvent {
}
