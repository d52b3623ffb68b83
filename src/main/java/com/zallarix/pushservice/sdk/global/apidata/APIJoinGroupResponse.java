package com.zallarix.pushservice.sdk.global.apidata;

/* Answer of the push API's joinGroup call (also one group of the register answer). */
public class APIJoinGroupResponse {
    public boolean success;
    public String id;
    public String encryptionKey;
    public String error;
}
