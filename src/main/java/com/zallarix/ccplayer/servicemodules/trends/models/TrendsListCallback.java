/*
 * Loads a trends list through the okgo string callback and republishes each outcome as a
 * TrendsEvent on the default EventBus. parseSuccess fills code, desc and trendsList from the JSON.
 * While the hosting activity or fragment is still alive, it then styles each post and, for three
 * circle feeds, reconciles the list with the caller's locally sent posts and the
 * GameHubTrendsTable rows. postResult and postCache publish whatever parseSuccess left in those
 * fields, while handleError publishes a failure event. The caller owns pendingTrends and
 * sendQueue, and this class removes entries from both.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsEvent;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsListCallback extends com.lzy.okgo.callback.StringCallback {

	/**
	 * Doubles as the request URL compared against ApiUrls in parseSuccess and as the tag carried
	 * on every posted event.
	 */
	public String category;
	private List<Trends> pendingTrends;
	private List<Trends> sendQueue;
	/**
	 * Held weakly so a closed screen can be collected; parseSuccess treats any referent that is
	 * not a BaseActivity as a BaseFragment.
	 */
	private WeakReference<?> hostRef;
	/**
	 * Read only by postResult; cache and error events are posted with type 0.
	 */
	private int eventType;
	private boolean cacheEnabled = true;
	public int code;
	public String desc = "";
	public List<Trends> trendsList = null;

	@Override
	public void convertSuccessAfter(String s, Call call, Response response, boolean fromNet) {

		parseSuccess(s, call, response, fromNet);
	}

	@Override
	public void onCacheSuccess(String data, Call call) {

		postCache(data, call);
	}

	@Override
	public void onError(String errorMsg, Call call, Response response, Exception e, boolean cacheExist) {

		handleError(errorMsg, call, response, e, cacheExist);
	}

	@Override
	public void onSuccess(String data, Call call, Response response) {

		postResult(data, call, response);
	}

	public TrendsListCallback() {

	}

	public TrendsListCallback(boolean cacheEnabled, int eventId, String channelCategory, List<Trends> pendingTrends, List<Trends> sendQueue,
			WeakReference<?> hostRef) {

		this.cacheEnabled = cacheEnabled;
		category = channelCategory;
		this.pendingTrends = pendingTrends;
		this.sendQueue = sendQueue;
		this.hostRef = hostRef;
		eventType = eventId;
	}

	/**
	 * Resets the per-request options so one instance can serve another load; category, sendQueue
	 * and hostRef keep their earlier values.
	 */
	public void setState(boolean cacheEnabled, int eventId, List<Trends> pendingTrends) {

		this.cacheEnabled = cacheEnabled;
		eventType = eventId;
		this.pendingTrends = pendingTrends;
	}

	public void handleError(String data, Call call, Response response, Exception e, boolean fromLocal) {

		super.onError(data, call, response, e, fromLocal);
		// A null body is reported like a missing network, with the offline code and the no-net
		// string.
		if (data == null) {
			EventBus.getDefault().post(TrendsEvent.create(false, 0, SimpleResponse.CODE_OFFLINE, AppInfoUtil.getString2(R.string.no_net_string), null, category));
		} else {
			Gson gson = new Gson();
			SimpleResponse response2 = null;
			// A body Gson cannot parse falls back to the same offline event as a null body;
			// otherwise the server's own code and description are forwarded.
			try {
				response2 = gson.fromJson(data, SimpleResponse.class);
			} catch (JsonParseException ex) {
				response2 = null;
			}
			if (response2 == null) {
				EventBus.getDefault().post(TrendsEvent.create(false, 0, SimpleResponse.CODE_OFFLINE, AppInfoUtil.getString2(R.string.no_net_string), null, category));
			} else {
				EventBus.getDefault().post(TrendsEvent.create(false, 0, response2.getCode(), response2.getDesc(), null, category));
			}
		}

	}

	public void parseSuccess(String s, Call call, Response response, boolean fromLocal) {

		super.convertSuccessAfter(s, call, response, fromLocal);
		JSONObject json;
        try
        {
            json = new JSONObject(s);
            // optInt gives 0 when "code" is missing, and a JSONException below leaves trendsList
            // at whatever value it already held.
            code = json.optInt("code");
            desc = json.optString("Desc");
            String trendsJson = json.optString("msg");
            // An empty or absent "msg" yields an empty list and returns here, so the host checks,
            // styling and reconciliation below are skipped.
            if (TextUtils.isEmpty(trendsJson))
            {
                trendsList = new ArrayList<Trends>();
                return;
            }
            else
            {
            	JSONArray jsonArray;
                // "msg" is either a bare array or an object wrapping the array under "circles"; in
                // the second case optJSONArray gives null when that key is missing.
                try
                {
                    jsonArray = new JSONArray(trendsJson);
                }
                catch (JSONException e)
                {
                    JSONObject trendsJo = new JSONObject(trendsJson);
                    jsonArray = trendsJo.optJSONArray("circles");
                }
                trendsList = Trends.parse(jsonArray);
            }
        }
        catch (JSONException e)
        {
            if (AppLogger.isLogEnabled())
            {
                AppLogger.debugWithStack(TrendsListCallback.class.getSimpleName(), e);
            }
        }
		// Nothing below runs once the host has been collected, or when a fragment host is no
		// longer attached to an activity.
		if (hostRef == null || hostRef.get() == null) {
			return;
		}
		if (hostRef.get() instanceof BaseFragment) {
			if (((BaseFragment) hostRef.get()).getActivity() == null) {
				return;
			}
		}
		BaseActivity activity;
		if (hostRef.get() instanceof BaseActivity) {
			activity = (BaseActivity) hostRef.get();
		} else {
			activity = (BaseActivity) ((BaseFragment) hostRef.get()).getActivity();
		}
		// Resolved once and handed to every post's handleContent.
		int color = ContextCompat.getColor(activity, R.color.game_hub_blue);
		if (trendsList != null) {

			int totalSize = trendsList.size();
			for (int i = 0; i < totalSize; ++i) {
				trendsList.get(i).handleContent(activity, color);
			}
			// Reconciliation runs only for the newest, plaza and someone circle URLs.
			if (TextUtils.equals(ApiUrls.getCircleNewestUrl(), category) || TextUtils.equals(ApiUrls.getCirclePlazaUrl(), category)
					|| TextUtils.equals(ApiUrls.getCircleSomeoneUrl(), category)) {

				if (pendingTrends != null) {
					int size2 = pendingTrends.size();
					if (size2 > 0) {
						Trends trends;
						Trends trends2;
						boolean contentEquals;
						// 用服务器返回的帖子更新本地已发送的帖子
						for (int i = 0; i < trendsList.size(); i++) {
							trends = trendsList.get(i);
							for (int j = 0; j < size2; j++) {
								trends2 = pendingTrends.get(j);
								contentEquals = false;
								if (TextUtils.equals(trends.getSendKey(), trends2.getSendKey())) {
									// Only a pending post still in STATE_POSTING is replaced by
									// its server copy; a key match in any other state moves on to
									// the next pending post.
									if (trends2.getSendStatus() == Trends.STATE_POSTING) {
										trendsList.remove(trends);
										if (sendQueue != null) {

											sendQueue.remove(trends2);
										}
										trends2.updatePictures(trends.getPictures());
										trends2.setTime(trends.getTime());
										trends2.setSendStatus(Trends.STATE_NORMAL);
										// The row is deleted under the local id before setId
										// switches to the server id, so the reinsert stores the
										// post under the server id without leaving the old row
										// behind.
										GameHubTrendsTable.deleteById(trends2.getId());
										trends2.setId(trends.getId());
										GameHubTrendsTable.insert(trends2);
										contentEquals = true;
									}
								} else if (trends.getId() == trends2.getId()) {
									trends.setIsTooLong(trends2.isTooLong());
									trends.updatePicUrls(trends2);
									contentEquals = true;
								}
								// Each server post is merged with at most the first matching
								// pending post.
								if (contentEquals) {
									break;
								}
							}
						}
					}
					if (AppLogger.isDebugEnabled()) {
						AppLogger.debug("getTrendsList", "handle() " + trendsList.size());
					}

					// Each stored sending post is checked against every list item and is dropped
					// when its id matches. The matching list item is stored in its place.
					ArrayList<Trends> dbTrends = GameHubTrendsTable.getSendingTrends();
					if (dbTrends != null && dbTrends.size() != 0) {
						for (int i = 0; i < trendsList.size(); i++) {
							Trends trends = trendsList.get(i);

							for (Trends tmp : dbTrends) {
								if (tmp.getId() == trends.getId()) {
									if (sendQueue != null) {

										sendQueue.remove(tmp);
									}
									// pendingTrends is non-null inside this block, and the matched
									// post is also dropped from the send queue when one was given.
									pendingTrends.remove(tmp);
									GameHubTrendsTable.deleteById(tmp.getId());
									GameHubTrendsTable.insert(trends);
								}
							}
						}
					}
				}
			}
		}
	}

	public void postResult(String data, Call call, Response response) {

		// Carries eventType, unlike the cache and error events.
		EventBus.getDefault().post(TrendsEvent.create(false, eventType, code, desc, trendsList, category));
	}

	public void postCache(String data, Call call) {

		super.onCacheSuccess(data, call);
		// With caching disabled, the cached body still reaches the superclass but no event is
		// posted.
		if (cacheEnabled) {
			EventBus.getDefault().post(TrendsEvent.create(true, 0, code, desc, trendsList, category));
		}
	}
}
