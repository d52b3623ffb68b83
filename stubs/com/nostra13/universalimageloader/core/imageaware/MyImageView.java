// Stand-in: a view type that the app's image loader names in universal-image-loader's package but
// that the served universal-image-loader 1.9.5 does not hold. Only the member its caller uses.
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;

public interface MyImageView {

    void setImageBitmap(Bitmap bitmap);
}
