/*
 * TrendsListCallback type for sub game hub refreshes; TrendsRequests.loadSubGameRefresh builds it
 * with isRefresh true, and the constructor only forwards arguments upward.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import java.lang.ref.WeakReference;
import java.util.List;

final class SubGameHubRefreshCallback extends TrendsListCallback {

	SubGameHubRefreshCallback(boolean isRefresh, int categoryId,
			String networkUrl, List cacheList, List unSendIds,
			WeakReference mWeakReference) {
		super(isRefresh, categoryId, networkUrl, cacheList, unSendIds,
				mWeakReference);
	}

}
