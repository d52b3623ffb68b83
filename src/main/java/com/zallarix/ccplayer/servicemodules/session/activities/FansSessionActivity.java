/*
 * Shows SessionFragment for a list of WhisperPos sessions: launch puts the list into the Intent as
 * a serializable ArrayList under "fansSessions", and createFragment reads the same key back and
 * passes it to SessionFragment.newInstance.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.session.fragments.SessionFragment;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

import java.util.ArrayList;
import java.util.List;

public class FansSessionActivity extends BaseActivityFragment {
	
	public static void launch(Context context, List<WhisperPos> fansSessions) { 
		Intent intent = new Intent(context, FansSessionActivity.class);
		intent.putExtra("fansSessions", (ArrayList) fansSessions);
		context.startActivity(intent);
	}

	@Override
	protected TitleBarFragment createFragment() {
		return SessionFragment.newInstance(getIntent().getSerializableExtra("fansSessions"));
	}
}
