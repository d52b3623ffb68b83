/*
 * Opens TagsActivity after the tag info loads, carrying the info as the "data" extra that
 * TagsActivity reads back.
 */
package com.zallarix.ccplayer.servicemodules.tags.views.activitys;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.tags.models.TagsInfo;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

final class TagsActivityCallback extends JsonCallback<LzyResponse<TagsInfo>> {
	final Context context;

	TagsActivityCallback(Context context) {
		this.context = context;
	}

	/**
	 * Failures are ignored, so no screen opens and no message is shown.
	 */
	@Override
	public void onFailure(LzyResponse<TagsInfo> response, Call call, Response okResponse) {
	}

	@Override
	public void onSuccess(LzyResponse<TagsInfo> response, Call call, Response okResponse) {
		final TagsInfo info = response.getData();
		// With no categories, the screen is not opened at all.
		if(!info.getTagsClassifies().isEmpty()) {
			Intent intent = new Intent(context, TagsActivity.class);
			intent.putExtra("data", info);
			context.startActivity(intent);
		}
	}
}
