package com.zallarix.ccplayer.servicemodules.discovery.events;

/**
 * Posted when the discovery list should be built again from the current data.
 */
public class DiscoveryRefreshEvent {
}
