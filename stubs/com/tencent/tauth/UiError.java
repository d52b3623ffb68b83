/* Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.open, not served by any registry): QQ is never installed here, so every request ends in onCancel. */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
