package com.zallarix.pushservice.sdk.global.apidata;

/* Answer of the push API's quitGroup call. */
public class APIQuitGroupResponse {
    public boolean success;
    public String id;
    public String error;
}
