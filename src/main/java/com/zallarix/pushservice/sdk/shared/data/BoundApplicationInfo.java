package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/* Device data handed to a bound application. */
public class BoundApplicationInfo implements Serializable {
    public String deviceId;
}
