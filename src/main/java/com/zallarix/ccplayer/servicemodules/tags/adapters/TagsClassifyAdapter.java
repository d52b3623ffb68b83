/*
 * Lists tag categories, each row showing its type label and a flow layout of its tags, and
 * remembers which tags the user picked in each row. Selections are keyed by row position, so a row
 * that is bound again restores them. getSelectedKeys turns the stored positions back into tag
 * keys.
 */
package com.zallarix.ccplayer.servicemodules.tags.adapters;

import android.content.Context;
import android.util.SparseArray;

import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.tags.models.TagsClassify;
import com.zallarix.util.ListUtil;
import com.zallarix.widget.TagView;
import com.zallarix.widget.flowlayout.TagFlowLayout;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TagsClassifyAdapter extends com.adapter.base.list.ListAdapterBase {
	
	/**
	 * Maps a row position to the selected tag positions inside that row; TagSelectListener fills
	 * it.
	 */
	SparseArray<Set<Integer>> selectedTags = new SparseArray<Set<Integer>>();

	public TagsClassifyAdapter(Context context, List list) {
		super(context, R.layout.item_sel_tag, list);
	}

	protected void bindClassify(ViewHolder holder, TagsClassify classify, int position) {
		holder.setText(R.id.typeTv, classify.getType());
		TagFlowLayout tagLayout = (TagFlowLayout) holder.getView(R.id.tagView);
		TagFlowAdapter adapter = new TagFlowAdapter(classify.getTags());
		tagLayout.setAdapter(adapter);
		// Restores earlier picks when the row is bound again; a row that was never touched gets
		// null from the map.
		adapter.setSelectedList(selectedTags.get(position));
		tagLayout.setOnSelectListener(new TagSelectListener(this, position));
	}

	public ArrayList<String> getSelectedKeys() {
		ArrayList<String> keys = new ArrayList<String>();
		Set<Integer> poses;
		TagsClassify classify;
		for(int i = 0; i < selectedTags.size(); i++) {
			poses = selectedTags.valueAt(i);
			classify = (TagsClassify) getItem(selectedTags.keyAt(i));
			for (Integer pos : poses) {
				if(classify != null) {
					// Each position is looked up in that row's own tag list; a null tag is
					// skipped, and so is a row with no category.
					TagView.Tag t = ListUtil.getItem(classify.getTags(), pos);
					if(t != null) {
						keys.add(t.getKey());
					}
				}
			}
		}
		return keys;
	}

	@Override
	protected void convert(ViewHolder h, Object item, int position) {
		bindClassify(h, (TagsClassify)item, position);
	}
}
