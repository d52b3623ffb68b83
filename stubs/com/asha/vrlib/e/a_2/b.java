/* Stand-in for the MD360 VR library's bitmap callback (com.asha.vrlib, not served): takes the
 * loaded panorama bitmap. */
package com.asha.vrlib.e.a_2;

import android.graphics.Bitmap;

public interface b {
    void a(Bitmap bitmap);
}
