/*
 * Static entry points that start trends network requests through ApiRequests. Each request is
 * paired with a TrendsListCallback subclass that carries the refresh flag, the game id, a url and
 * a weak reference to the screen.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import android.content.Context;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.trends.fragments.SubGameHubFragment;

import java.lang.ref.WeakReference;

public class TrendsRequests {

	public static void loadPageForActivity(Context context, int gameId, int languageCode, int pageSize,WeakReference<BaseActivity> ref) {
		String url;
		// A positive gameId leaves url empty, which also makes the callback's isRefresh false;
		// otherwise the circle-someone url is used and isRefresh is true.
		if(gameId > 0){
			url = "";
		}else {
			url = ApiUrls.getCircleSomeoneUrl();
		}
		// The callback always receives the circle-someone url, whichever url the request itself
		// uses.
		ActivityPageCallback serverCallback = new ActivityPageCallback(!TextUtils
				.isEmpty(url), gameId,ApiUrls.getCircleSomeoneUrl(),null,null,ref);
		ApiRequests.searchTrends(context,url,
				languageCode,gameId,pageSize,serverCallback);
	}
	
	public static com.lzy.okgo.request.BaseRequest requestTrends(Context context,
			int newType,String postAt,int gameId,int count,TrendsListCallback callback) {
		// Passes the caller's callback straight through and returns the request object that
		// ApiRequests creates.
		return ApiRequests.requestTrends(context,newType, postAt, gameId,count, callback);
	}
	
	/**
	 * 加载子游戏首页陪玩圈数据
	 * @param context
	 * @param gameId
	 * @param postAt
	 * @param newType
	 * @param languageCode
	 * @param count
	 * @param ref
	 */
	public static void loadSubGamePage(Context context, int gameId, String postAt,
			int newType,int languageCode, int count,WeakReference<SubGameHubFragment> ref) { 
		// gameId reaches only the callback; the request itself is keyed by postAt, newType,
		// languageCode and count.
		SubGameHubPageCallback serverCallback = new SubGameHubPageCallback(false, gameId, ApiUrls.getCircleLinksUrl(),null,null,ref);
		ApiRequests.getLinkedTrends(context, postAt, newType,languageCode,count, serverCallback);
	}
	
	public static void loadSubGameRefresh(Context context, int gameId, String postAt,
			int languageCode,WeakReference<SubGameHubFragment> ref) {
		// A refresh uses isRefresh true and the circle-detail url, and again gameId goes only to
		// the callback.
		SubGameHubRefreshCallback serverCallback = new SubGameHubRefreshCallback(true, gameId,
				ApiUrls.getCircleDetailUrl(),null,null,ref);
		ApiRequests.getTrendsByCid(context, postAt, languageCode, serverCallback);
	}
}
