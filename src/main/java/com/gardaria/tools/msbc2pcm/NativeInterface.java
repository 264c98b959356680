package com.gardaria.tools.msbc2pcm;

/**
 * - Holds the pointer to a native codec instance
 */
@SuppressWarnings("unused")
public class NativeInterface {

    private final long ptr;

    public NativeInterface(long ptr) {
        this.ptr = ptr;
    }

    /**
     * Releases the native instance when the object is collected, before the superclass finalizer
     * runs.
     */
    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public static native long create();

    public native void close();
}
