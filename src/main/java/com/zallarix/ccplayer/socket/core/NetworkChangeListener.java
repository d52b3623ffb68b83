/*
 * Receives the old and new network type codes when they differ.
 */
package com.zallarix.ccplayer.socket.core;

interface NetworkChangeListener {
     void onNetworkChanged(int oldType, int newType);
}
