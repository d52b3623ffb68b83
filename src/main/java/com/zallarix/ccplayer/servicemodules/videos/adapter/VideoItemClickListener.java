/*
 * Handles a pick in the single-entry delete dialog by reporting action 2 for the captured cache
 * and list index, when the adapter has an item action listener.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.videos.models.VideoCache;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

	final VideoCacheAdapter adapter;
	final VideoCache cache;
	final int position;

	VideoItemClickListener(VideoCacheAdapter adapter, VideoCache cache, int position) {
		this.adapter = adapter;
		this.cache = cache;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter.itemActionListener != null) {
			// Uses the captured list index, not the position argument, which indexes the dialog's
			// entries.
			adapter.itemActionListener.onItemAction(cache, this.position, 2);
		}
	}
}
