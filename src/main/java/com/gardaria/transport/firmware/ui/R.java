package com.gardaria.transport.firmware.ui;

public final class R {

    private R() {
    }
}
