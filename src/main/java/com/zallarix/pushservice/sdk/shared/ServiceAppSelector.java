/*
 * Chooses which installed package should host the push service. It asks the package manager for
 * receivers of the invoke action, and if none exist it falls back to the caller's own package.
 * Otherwise it broadcasts a connect signal, waits one second on the calling thread, and returns
 * the value that other code has written into the shared Misc.PACKAGE field by then.
 */
package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.slf4j.Logger;

public class ServiceAppSelector {
	private static Logger mLogger = LogProxy.getLogger(ServiceAppSelector.class);

	public static String select(Context context, String mainAppPackageName) {
		Intent intent = new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE");
		// The flag lets the query also match packages in the stopped state.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		List<ResolveInfo> broadcastReceivers = context.getPackageManager()
				.queryBroadcastReceivers(intent, 0);
		if (broadcastReceivers.size() < 1) {
			mLogger.error("Basic push components are missing. Have you declared them in AndroidManifest.xml?");
			// With no matching receiver, the calling app's own package is returned after the error
			// is logged.
			return context.getPackageName();
		} else {

			Intent proToWake = new Intent();
			mLogger.error("DY_PACKAGE send broadcast");
			proToWake
					.setAction("com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL");
			proToWake.setPackage(intent
					.getStringExtra("BIND_APPLICATION_PACKAGE_NAME"));
			context.sendBroadcast(proToWake);

			// give the woken service time to report its package
			try {
				// The calling thread blocks for the full second, so select must not run on a
				// thread that cannot block.
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String Test = Misc.PACKAGE;
			mLogger.info("DY_PACKAGE get " + Test);
			mLogger.info("Start the first install application " + Test);

			// May be null when nothing has set Misc.PACKAGE within the wait.
			return Test;
		}
	}

}
