package com.gardaria.core.presentation.rtmpview;

import fd.o_2;

public final class AMF0Null implements AMF0 {
    public static final int $stable = 0;

    @Override
    public byte[] toBytes() {
        // AMF0 null is marker byte 5 with no value bytes following it.
        return o_2.l1(A.a.K((byte) 5));
    }
}
