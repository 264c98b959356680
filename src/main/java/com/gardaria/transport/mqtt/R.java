package com.gardaria.transport.mqtt;

public final class R {

    private R() {
    }
}
