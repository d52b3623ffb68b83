/*
 * Intent action strings, one constant per action, all under the
 * com.zallarix.pushservice.sdk.action prefix so they cannot clash with the event names in
 * IntentEvents. Code that sends or filters intents must use these exact values, because Android
 * matches actions by full string equality.
 */
package com.zallarix.pushservice.sdk.shared;

public class IntentActions {
	public static final String START_PUSH_SERVICE="com.zallarix.pushservice.sdk.action.START_PUSH_SERVICE";
	public static final String BIND_PUSH_APPLICATION="com.zallarix.pushservice.sdk.action.BIND_PUSH_APPLICATION";
	public static final String RETRY_NETWORK="com.zallarix.pushservice.sdk.action.RETRY_NETWORK";
	public static final String JOIN_GROUPS="com.zallarix.pushservice.sdk.action.JOIN_GROUPS";
	public static final String QUIT_GROUPS="com.zallarix.pushservice.sdk.action.QUIT_GROUPS";
	
	public static final String ACTION_PING_WAKE = "com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE";
	
	public static final String SERVICE_CONNECT_SIGNAL="com.zallarix.pushservice.sdk.action.SERVICE_CONNECT_SIGNAL";
	
	public static final String SERVICE_START_SIGNAL="com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL";
	
	public static final String INVOKE_PUSH_SERVICE="com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE";
}
