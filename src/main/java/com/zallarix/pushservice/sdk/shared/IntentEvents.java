/*
 * Intent action strings under the com.zallarix.pushservice.sdk.event prefix, kept apart from the
 * action prefix in IntentActions; receivers match them by exact string.
 */
package com.zallarix.pushservice.sdk.shared;

public class IntentEvents {
	public static final String RECEIVE_PUSH_MESSAGE="com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE";
	public static final String PUSH_MESSAGE_CLICKED="com.zallarix.pushservice.sdk.event.PUSH_MESSAGE_CLICKED";
	public static final String ON_PUSH_MESSAGE_CLICK_CALLBACK="com.zallarix.pushservice.sdk.event.ON_PUSH_MESSAGE_CLICK_CALLBACK";
	public static final String BIND_APPLICATION_SUCCESS="com.zallarix.pushservice.sdk.event.BIND_APPLICATION_SUCCESS";
}
