package com.gardaria.tools.msbc2pcm;

/**
 * - Low level functions to convert MSBC (mSBC/SBC) to PCM data
 */
@SuppressWarnings("unused")
public class Decoder extends NativeInterface {

    static { System.loadLibrary("msbc2pcm"); }

    /**
     * Each decoder gets its own native instance from create(), so decoders never share state.
     */
    public Decoder() { super(create()); }

    public native short[] feed(byte[] data);

}
