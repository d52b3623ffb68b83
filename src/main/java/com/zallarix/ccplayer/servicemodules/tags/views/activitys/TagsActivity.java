/*
 * Shows the tag selection screen, hosting a TagsFragment built from the TagsInfo in the launching
 * intent. start does not open the screen directly: it first requests the tag info, and the
 * callback opens the activity once that data arrives.
 */
package com.zallarix.ccplayer.servicemodules.tags.views.activitys;

import android.content.Context;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.tags.models.TagsInfo;
import com.zallarix.ccplayer.servicemodules.tags.views.fragments.TagsFragment;

public class TagsActivity extends BaseActivityFragment {
	
	public static void start(final Context context) {
		ApiRequests.getTagsInfo(context, new TagsActivityCallback(context));
	}

	@Override
	protected TitleBarFragment createFragment() {
		return TagsFragment.newInstance((TagsInfo)getIntent().getSerializableExtra("data"));
	}
}
