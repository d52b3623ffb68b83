/*
 * Exposes a component's root View to callers that need it.
 */
package com.zallarix.ccplayer.servicemodules.community;

import android.view.View;

public interface IGetRootView {
    View getRootView();
}
