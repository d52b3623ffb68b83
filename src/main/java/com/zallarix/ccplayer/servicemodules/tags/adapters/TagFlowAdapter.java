/*
 * Supplies one text view per tag to a flow layout, showing the tag's name.
 */
package com.zallarix.ccplayer.servicemodules.tags.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallarix.widget.TagView;
import com.zallarix.widget.flowlayout.FlowLayout;
import com.zallarix.widget.flowlayout.TagAdapter;
import com.jiajiu.yxdm.R;

import java.util.List;

public class TagFlowAdapter extends TagAdapter<TagView.Tag> {
	
	public TagFlowAdapter(List<TagView.Tag> datas) {
		super(datas);
	}

	@Override
	public View getView(FlowLayout parent, int position, TagView.Tag t) {
		// A new view is inflated on every call with no root, so layout parameters declared on the
		// item layout's root are not applied.
		TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_tag, null);
		tv.setText(t.getName());
		return tv;
	}

}
