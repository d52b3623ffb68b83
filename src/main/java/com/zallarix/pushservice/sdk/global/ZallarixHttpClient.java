package com.zallarix.pushservice.sdk.global;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/* The one HTTP client of the push service, with the timeouts of PushSettings. */
class ZallarixHttpClient {
    private static OkHttpClient client;

    /**
     * Built once, on the first call. Synchronized, so concurrent first calls share one client.
     */
    static synchronized OkHttpClient getClient() {
        if (client == null) {
            // The timeouts are read only at this point. Later changes to PushSettings do not reach
            // the built client.
            client = new OkHttpClient.Builder()
                    .connectTimeout(PushSettings.httpConnectionTimeout, TimeUnit.SECONDS)
                    .readTimeout(PushSettings.httpReadTimeout, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
