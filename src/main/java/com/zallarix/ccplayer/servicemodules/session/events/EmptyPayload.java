package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * 空的附加数据
 */

public class EmptyPayload {
}
