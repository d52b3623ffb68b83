/*
 * Holds the story cover tags, members and paging key, and fills them through a network request.
 * The request's callback merges each response into this model. The getters return the live lists,
 * so callers see every later merge.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import android.content.Context;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.story.datasource.StoryCoverSource;

import java.util.ArrayList;

public class StoryCoverModel implements StoryCoverSource {
	
	private ArrayList<TabViewPagerHelper.ICategory> tagList = new ArrayList<>();
	private ArrayList<StoryCoverMember> memberList = new ArrayList<>();
	private String orderKey = "";
	
	@Override
	public void loadStoryCovers(Context context, int loadType, String sort, int page, String order, int type, DataCallback<StoryCoverData> cb){
		// The model passes itself to the callback so the response lands in these lists; loadType
		// decides cache handling and whether the merge refreshes.
		ApiRequests.getStoryCovers(context, loadType, sort, page, order, type, new StoryCoverCallback(this, cb, loadType));
	}

	// 返回的 orderKey 不为空时表示还有下一页
	final boolean mergeCoverData(StoryCoverData data, boolean refresh){
		boolean hasMore = false;
		// A null response leaves all state untouched and reports no more pages.
		if( data != null ){
			if(refresh){
				tagList.clear();
				memberList.clear();
				orderKey = "";
			}
			tagList.addAll(data.getStoryCoverTagList());
			memberList.addAll(data.getStoryCoverMemberList());
			// The key is overwritten on every merge, so an empty key on the last page ends paging.
			orderKey = data.getOrderKey();
			if( !TextUtils.isEmpty(orderKey) ){
				hasMore = true;
			}
		}
		return hasMore;
	}
	
	@Override
	public ArrayList<TabViewPagerHelper.ICategory> getTagList(){
		return tagList;
	}
	
	@Override
	public ArrayList<StoryCoverMember> getMemberList(){
		return memberList;	
	}
	
	@Override
	public String getOrderKey(){
		return orderKey;
	}
}
