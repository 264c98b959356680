package com.gardaria.transport.udp.commands;

import common.HashCombiner;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.CmdWifiConfiguration;
import com.gardaria.transport.udp.cross.CmdCrossConfig;

import java.util.List;

/**
 * Holds the default UDP parser list, built once at class load and returned as the same instance
 * each time.
 */
public final class UdpCommandParserKt {

    @Keep
    private static final List<UdpCommandParserBase> defaultUdpCommandParsers;

    static
    {
        UdpCommandParser<CmdHandshake> parser = CmdHandshake.Companion.getParser();
        UdpCommandParser<CmdPing> parser2 = CmdPing.Companion.getParser();
        UdpCommandParser<CmdTimeSync> parser3 = CmdTimeSync.Companion.getParser();
        // Wi-Fi configuration uses an extended parser typed with both the core
        // CmdWifiConfiguration and its UDP form.
        ExtUdpCommandParser<CmdWifiConfiguration, CmdUdpWifiConfiguration> parser4 = CmdUdpWifiConfiguration.Companion.getParser();
        UdpCommandParser<CmdUdpFirmwareUpdate> parser5 = CmdUdpFirmwareUpdate.Companion.getParser();
        // Firmware update registers two parsers, the regular one and a slots parser. Both produce
        // CmdUdpFirmwareUpdate.
        UdpCommandParser<CmdUdpFirmwareUpdate> slotsParser = CmdUdpFirmwareUpdate.Companion.getSlotsParser();
        UdpCommandParser<CmdUdpWifiList> parser6 = CmdUdpWifiList.Companion.getParser();
        ExtUdpCommandParser<CmdWifiConfiguration, CmdUdpWifiConfiguration> parser7 = CmdUdpWifiConfiguration.Companion.getParser();
        UdpCommandParser<CmdUdpHardware> parser8 = CmdUdpHardware.Companion.getParser();
        UdpCommandParser<CmdDeviceDiagnostics> parser9 = CmdDeviceDiagnostics.Companion.getParser();
        UdpCommandParser<CmdCrossConfig> parser10 = CmdCrossConfig.Companion.getParser();
        UdpCommandParser<CmdUdpDiagnostics> parser11 = CmdUdpDiagnostics.Companion.getParser();
        // The parsers are passed to HashCombiner.listOf in this order. Callers share this list
        // rather than getting a copy.
        defaultUdpCommandParsers = HashCombiner.listOf(parser,
                parser2, parser3, parser4, parser5, slotsParser, parser6, parser7, parser8, parser9, parser10, parser11);
    }

    public static final List getDefaultUdpCommandParsers() {
        return defaultUdpCommandParsers;
    }
}
