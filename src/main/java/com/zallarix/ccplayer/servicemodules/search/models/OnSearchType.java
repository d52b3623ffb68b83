/*
 * Answers yes or no for a user id.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

public interface OnSearchType {
    public boolean onSearchType(String userId);
}
