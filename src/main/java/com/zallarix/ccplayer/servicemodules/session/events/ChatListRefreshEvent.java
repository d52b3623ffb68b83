package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * Asks an open chat to redraw its messages.
 */
public class ChatListRefreshEvent {
}
