/*
 * Wraps an activity's base context so that audio service lookups go to the application-wide
 * context from AppContext, while every other service comes from the wrapped context.
 */
package com.zallarix.ccplayer.base;

import android.content.Context;
import android.content.ContextWrapper;

import com.zallarix.ccplayer.app.AppContext;

class ActivityContextWrapper extends ContextWrapper{
	
	final BaseActivity activity;

    @Override
    public Object getSystemService(String name) {
        if(Context.AUDIO_SERVICE.equals(name))
            return AppContext.getInstance().getSystemService(name);
        return super.getSystemService(name);
    }

	ActivityContextWrapper(BaseActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

}
