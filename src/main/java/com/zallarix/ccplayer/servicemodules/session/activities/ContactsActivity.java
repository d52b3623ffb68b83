/*
 * Shows ContactsFragment as this screen's content; launch starts the screen from any Context with
 * no extras.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.session.views.ContactsFragment;

public class ContactsActivity extends BaseActivityFragment {
	
	public static void launch(Context context) { 
		Intent intent = new Intent(context, ContactsActivity.class); 
		context.startActivity(intent);
	}

	@Override
	protected TitleBarFragment createFragment() {
		return ContactsFragment.newInstance();
	}
}
