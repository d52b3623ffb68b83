/*
 * Forwards a dialog's dismiss event to the owning BaseFragment's onDismiss, so the fragment can
 * react when the dialog closes.
 */
package com.zallarix.ccplayer.base;

import android.content.DialogInterface;

class FragmentDismissListener implements DialogInterface.OnDismissListener{

	final BaseFragment fragment;

	
	FragmentDismissListener(BaseFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.onDismiss(dialog);
	}

}
