/*
 * Forwards an incoming broadcast intent to a service instead of delivering it as a broadcast:
 * requests go to this app's own RequestService, and responses go to ResponseService in the package
 * the intent names. Both methods copy the extras and store the original action under
 * IntentParams.BROADCAST_ACTION, because the new service intent carries no action of its own. Only
 * the response path falls back to resending the original broadcast, when the target service is
 * missing or not exported.
 */
package com.zallarix.pushservice.sdk.shared;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;

import com.zallarix.pushservice.sdk.ResponseService;
import com.zallarix.pushservice.sdk.global.RequestService;

import org.slf4j.Logger;

public class BroadcastUtil {
	private static final Logger mLogger = LogProxy.getLogger(BroadcastUtil.class);
	
	public static void sendBroadcastRequestAsService(Context context, Intent intent){
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(context, RequestService.class);
		serviceIntent.setPackage(context.getPackageName());
		serviceIntent.putExtras(intent.getExtras());
		serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		serviceIntent.putExtra(IntentParams.BROADCAST_ACTION, intent.getAction());
		try {
			context.startService(serviceIntent);
		} catch (Exception e) {
			mLogger.error("Cannot start push service.", e);
		}
	}
	
	public static void sendBroadcastResponseAsService(Context context, Intent docIntent){
		Intent serviceIntent = new Intent();
		// docIntent must name its target package, since that package plus the ResponseService
		// class name forms the explicit component.
		serviceIntent.setComponent(new ComponentName(docIntent.getPackage(), ResponseService.class.getName()));
		serviceIntent.putExtras(docIntent.getExtras());
		serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		serviceIntent.putExtra(IntentParams.BROADCAST_ACTION, docIntent.getAction());
		
		PackageManager packageManager = context.getPackageManager();
		try {
			ServiceInfo serviceInfo = packageManager.getServiceInfo(serviceIntent.getComponent(), 0);
			if(serviceInfo.exported){
				mLogger.info("startService");
				context.startService(serviceIntent);
			}else{
				mLogger.error("ResponseService is not exported and cannot be called. Now will fallback to broadcast approach.");
				// Thrown on purpose so that the unexported case shares the broadcast fallback in
				// the catch below.
				throw new NameNotFoundException("ResponseService is not exported.");
			}
		} catch (NameNotFoundException e) {
			mLogger.error("NameNotFoundException:" + e.getMessage());
			context.sendBroadcast(docIntent);
		} catch (IllegalStateException e) {
			mLogger.error("Cannot start response service.", e);
		}
	}
}
