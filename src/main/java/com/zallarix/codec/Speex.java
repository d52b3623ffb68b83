/*
 * Java front for a native codec library. init loads the "speex" native library and then opens the
 * codec with the value 4; encoding, decoding and the length queries all run in native code.
 */
package com.zallarix.codec;

import com.zallarix.util.AppLogger;

/**
 * JNI 加解码库
 */
public class Speex {
    public Speex() {

    }

    public void init() {
        loadNativeLibrary();
        open(4);
    }

    /**
     * A load failure is only logged. Any native call made afterwards, including the open call in
     * init, then throws UnsatisfiedLinkError.
     */
    private void loadNativeLibrary() {
        try {
            System.loadLibrary("speex");
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    public native int open(int compression);

    public native int speexEncode(byte encoded[], int offset, byte lin[], int frameSize, int loadValue, int noiseSuppress, int enhance, int vadThreshold, int vadExitThreshold);

    public native int speexEncodeLength(int quality,int length);

    public native int speexDecode(byte encoded[], int encodedSize, byte decoded[], int disableEnhancer);

    public native int speexDecodeLength(byte[]data,int length);
}
