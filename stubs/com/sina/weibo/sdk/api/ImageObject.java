/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry): the Weibo app is never installed here. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
