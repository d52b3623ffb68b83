/* Stand-in for the MD360 VR library's viewing angle (com.asha.vrlib, not served): pitch, yaw and
 * roll in degrees, all 0 since the stand-in does not turn the view. */
package com.asha.vrlib.a;

public class b {
    private float pitch;
    private float yaw;
    private float roll;

    public float a() {
        return pitch;
    }

    public float b() {
        return yaw;
    }

    public float c() {
        return roll;
    }
}
