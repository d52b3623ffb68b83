/*
 * Whenever the flow layout reports a selection change, stores the chosen tag positions for one
 * category row into the adapter's shared map, replacing that row's earlier set.
 */
package com.zallarix.ccplayer.servicemodules.tags.adapters;

import com.zallarix.widget.flowlayout.TagFlowLayout;

import java.util.Set;

class TagSelectListener implements TagFlowLayout.OnSelectListener {
	final TagsClassifyAdapter adapter;
	final int position;

	TagSelectListener(TagsClassifyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSelect(Set<Integer> poses) {
		adapter.selectedTags.put(position, poses);
	}
}
