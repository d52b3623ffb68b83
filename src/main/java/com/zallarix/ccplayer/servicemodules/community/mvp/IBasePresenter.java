/*
 * Base presenter contract: three request-type codes for initial, refresh and load-more loads, and
 * one data-loading entry point.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp;

import java.util.Map;

public interface IBasePresenter {
    int REQUEST_TYPE_INIT = 0;
    int REQUEST_TYPE_REFRESH = 1;
    int REQUEST_TYPE_LOAD_MORE = 2;

    @interface LoadDataType {
    }

    void doLoadData(LoadDataType type, Map<String, String> params);
}
