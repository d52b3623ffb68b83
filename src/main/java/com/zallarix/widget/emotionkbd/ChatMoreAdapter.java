/*
 * Binds ChatMoreItem entries (icon and label) into item_chat_more cells, all given one fixed width
 * computed in the constructor. A tap on a cell's picture_layout goes through ChatMoreClickListener
 * to whatever listener setOnItemClickListener holds at that moment.
 */
package com.zallarix.widget.emotionkbd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class ChatMoreAdapter extends ListAdapterBase<ChatMoreItem>{

	private int itemWidth;
	private int columnCount;
	
	@Override
	protected void convert(ViewHolder viewHolder, ChatMoreItem item,int position) {
		bindItem(viewHolder, item, position);	
	}

	AdapterView.OnItemClickListener itemClickListener;


	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	public ChatMoreAdapter(ArrayList<ChatMoreItem> items,Context context,int columnCount){
		super(context,R.layout.item_chat_more,items);
		this.columnCount = columnCount;
		// Splits the smaller screen side among the items with 30dp between neighbours, e.g. 720px,
		// 30dp as 60px and 4 items give (720 - 60*3) / 4 = 135px. The list must be non-empty,
		// since zero items divide by zero.
		this.itemWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(30.0F) * (items.size() - 1)) / items.size();
	}
	
	protected void bindItem(ViewHolder viewHolder,final ChatMoreItem item,int position){
		viewHolder.setImageResource(R.id.imageview, item.iconResId);
		viewHolder.setText(R.id.textview, item.label);
		viewHolder.setTag(R.id.picture_layout, Integer.valueOf(position));
		// A new listener on every bind carries this position, so a re-bound cell reports the
		// position it now shows.
		viewHolder.setOnClickListener(R.id.picture_layout,new ChatMoreClickListener(this,position));
	}
	
	public void onViewHolderCreated(ViewHolder viewHolder,View view){
		super.onViewHolderCreated(viewHolder, view);
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
