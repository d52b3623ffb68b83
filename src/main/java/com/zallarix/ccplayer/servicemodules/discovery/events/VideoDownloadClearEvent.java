package com.zallarix.ccplayer.servicemodules.discovery.events;

/**
 * Posted when the video downloads were cleared, so their red point goes.
 */
public class VideoDownloadClearEvent {
}
