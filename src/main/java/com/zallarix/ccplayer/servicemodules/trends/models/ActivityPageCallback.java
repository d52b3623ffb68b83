/*
 * Specialises TrendsListCallback for the activity trends page; its constructor forwards every
 * argument unchanged to the superclass and adds no behaviour.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import java.lang.ref.WeakReference;
import java.util.List;

final class ActivityPageCallback extends TrendsListCallback {

	ActivityPageCallback(boolean isRefresh, int categoryId, String networkUrl,
			List cacheList, List unSendIds,
			WeakReference mWeakReference) {
		super(isRefresh, categoryId, networkUrl, cacheList, unSendIds,
				mWeakReference);
		
	}
	
	
}
