package com.gardaria.tools.msbc2pcm;

/**
 * - Low level functions to convert PCM to MSBC (mSBC/SBC) data
 */
@SuppressWarnings("unused")
public class Encoder extends NativeInterface {

    static { System.loadLibrary("msbc2pcm"); }

    /**
     * Each encoder gets its own native instance from create(), so encoders never share state.
     */
    public Encoder() { super(create()); }

    public native byte[] feed(short[] data);
}
