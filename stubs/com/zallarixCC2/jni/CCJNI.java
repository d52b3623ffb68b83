package com.zallarixCC2.jni;

/**
 * Stand-in for the app's native chat-stream cipher (a JNI library that is not available here).
 * It keeps the calls of the socket code (reset, set key, encode the bytes to send, decode the
 * bytes received) and leaves the bytes as they are, so the stream goes in plain form.
 */
public class CCJNI {

    private byte[] key;

    /** Resets the cipher state. */
    public void a(int state) {
        key = null;
    }

    /** Sets the key of the stream. */
    public void a(byte[] key) {
        this.key = key;
    }

    /** Encodes length bytes of data from offset in place (left as they are). */
    public void a(byte[] data, int offset, int length) {
    }

    /** Decodes length bytes of data from offset in place (left as they are). */
    public void b(byte[] data, int offset, int length) {
    }
}
