package com.zallarix.pushservice.sdk.global.apidata;

/* Answer of the push API's register call: the device id, its key and the groups it is in. */
public class APIRegisterResponse {
    public String deviceId;
    public String encryptionKey;
    public APIJoinGroupResponse[] groups;
}
