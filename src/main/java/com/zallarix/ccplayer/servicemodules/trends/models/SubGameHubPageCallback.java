/*
 * TrendsListCallback type for paged sub game hub loads; TrendsRequests.loadSubGamePage builds it
 * with isRefresh false, and it only forwards arguments upward.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import java.lang.ref.WeakReference;
import java.util.List;

final class SubGameHubPageCallback extends TrendsListCallback {

	SubGameHubPageCallback(boolean isRefresh, int categoryId,
			String networkUrl, List cacheList, List unSendIds,
			WeakReference mWeakReference) {
		super(isRefresh, categoryId, networkUrl, cacheList, unSendIds,
				mWeakReference);
	}

}
