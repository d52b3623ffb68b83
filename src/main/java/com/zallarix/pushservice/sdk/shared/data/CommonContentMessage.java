package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/* The decrypted payload of a style 1 push message: the text to show and the link a tap opens. */
public class CommonContentMessage implements Serializable {
    public String content;
    public String url;
    public int type;
}
