package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * 未关注游戏
 */
public class EBNoFollowGame {
}
