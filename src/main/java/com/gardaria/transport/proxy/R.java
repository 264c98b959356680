package com.gardaria.transport.proxy;

public final class R {

    private R() {
    }
}
