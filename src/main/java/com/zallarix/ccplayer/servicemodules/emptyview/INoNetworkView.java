package com.zallarix.ccplayer.servicemodules.emptyview;

/**
 * The no-network empty view: it can send the user to the network settings.
 */
public interface INoNetworkView {

    /** Called when the user asks to set up the network. */
    interface OnNetworkSetListener {
        /**
         * It takes no arguments, so the listener decides how to reach the settings.
         */
        void onNetWorkSet();
    }
}
