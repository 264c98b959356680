package com.gardaria.transport.udp;

public final class R {

    private R() {
    }
}
