package com.gardaria.transport.ble.commands;

import collections.ArrayHelper;

import androidx.annotation.Keep;

import com.gardaria.transport.ble.lifesense.commands.CmdBroadcastId;

import java.util.List;

public final class BleCommandParserKt {

    /**
     * Built once when the class loads; every caller shares this one list of six parsers.
     */
    @Keep
    private static final List<BleCommandParserBase> defaultBleCommandParsers = ArrayHelper.listOf(new BleCommandParserBase[]{
        CmdWifiBssid.Companion.getParser(),
        CmdBleWifiConfiguration.Companion.getParser(),
        CmdBleWifiList.Companion.getParser(),
        CmdWifiSsid.Companion.getParser(),
        CmdBroadcastId.Companion.getParser(),
        CmdBleBatteryLevel.Companion.getParser()
    });

    /**
     * The return type is a raw List, but every element is a BleCommandParserBase.
     */
    public static final List getDefaultBleCommandParsers() {
        return defaultBleCommandParsers;
    }
}
