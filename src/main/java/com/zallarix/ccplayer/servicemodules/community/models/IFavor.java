/*
 * Gives a like count, the id of its target, and the int returned by isMy.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

/**
 * 点赞数接口
 */
public interface IFavor {

    int getCount();

    int getTargetId();

    int isMy();
}
