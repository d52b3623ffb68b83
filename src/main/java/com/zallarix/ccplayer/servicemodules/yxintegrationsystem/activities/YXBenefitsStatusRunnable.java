/*
 * Rechecks the status of the fragment's group tasks through YXBenefitsTask.updateStatus2.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.YXBenefitsTask;

/**
 * 更新YX福利状态
 */
class YXBenefitsStatusRunnable implements Runnable
{
	final YXBenefitsFragment fragment;

	YXBenefitsStatusRunnable(YXBenefitsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		// 需要更新UI
		if (YXBenefitsTask.updateStatus2(fragment.getActivity(), fragment.groupTasks))
		{
			// Only when updateStatus2 returns true is the adapter refresh handed to
			// TaskManager.runUI.
			TaskManager.runUI(new YXBenefitsRefreshRunnable(this));
		}
	}
}
