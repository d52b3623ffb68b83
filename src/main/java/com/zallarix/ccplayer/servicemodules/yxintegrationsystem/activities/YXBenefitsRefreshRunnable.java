/*
 * Redraws the benefits list after a status change by notifying the fragment's adapter.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

/**
 * 刷新Adapter
 */
class YXBenefitsRefreshRunnable implements Runnable
{
	final YXBenefitsStatusRunnable owner;

	YXBenefitsRefreshRunnable(YXBenefitsStatusRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Stops if the fragment has no activity or the adapter is not yet set.
		if (owner.fragment.getActivity() == null)
			return;
		if (owner.fragment.adapter == null)
			return;
		owner.fragment.adapter.notifyDataSetChanged();
	}
}
