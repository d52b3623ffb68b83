/* Stand-in for the MD360 VR library's frame event (com.asha.vrlib, not served): carries nothing. */
package com.asha.vrlib.a;

public class e {
}
