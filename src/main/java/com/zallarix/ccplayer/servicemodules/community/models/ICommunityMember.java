/*
 * Lets a community member report its user id and category type.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

public interface ICommunityMember {

    int getUid();

    int getCategoryType();

}
