package com.gardaria.transport.proxy;

import common.HashCombiner;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.DeviceCommandParser;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.core.models.MacAddress;
import com.gardaria.transport.mqtt.commands.MqttCommandParser;
import com.gardaria.transport.proxy.commands.CmdProxyData;
import com.gardaria.transport.proxy.commands.CmdProxyDevices;
import com.gardaria.transport.proxy.commands.CmdProxyLink;
import com.gardaria.transport.udp.commands.UdpCommandParser;

import java.util.List;

public final class ProxyTransportKt {

    @Keep
    private static final List<DeviceCommandParser> defaultProxyCommandParsers;

    static
    {
        UdpCommandParser<CmdProxyData> dataUdpParser = CmdProxyData.Companion.getUdpParser();
        MqttCommandParser<CmdProxyData> mqttParser = CmdProxyData.Companion.getMqttParser();
        UdpCommandParser<CmdProxyDevices> udpParser = CmdProxyDevices.Companion.getUdpParser();
        MqttCommandParser<CmdProxyDevices> mqttParser2 = CmdProxyDevices.Companion.getMqttParser();
        UdpCommandParser<CmdProxyLink> udpParser2 = CmdProxyLink.Companion.getUdpParser();
        MqttCommandParser<CmdProxyLink> mqttParser3 = CmdProxyLink.Companion.getMqttParser();

        // Each proxy command registers both a UDP and an MQTT parser, so proxied commands can be
        // decoded from either transport.
        defaultProxyCommandParsers = HashCombiner.listOf(dataUdpParser,
            mqttParser, udpParser, mqttParser2, udpParser2, mqttParser3);
    }

    @Keep
    static final DiscoveredDeviceKey getAsDiscoveredDeviceKey(ProxyHostDeviceKey proxyHostDeviceKey) {
        // Drops the proxied device MAC and keeps only the transport and host MAC, so every device
        // behind one host yields the host's key.
        return new DiscoveredDeviceKey(proxyHostDeviceKey.getTransport(), proxyHostDeviceKey.getHostDeviceMac());
    }
    public static final List getDefaultProxyCommandParsers() {
        return defaultProxyCommandParsers;
    }

    @Keep
    static final DiscoveredDeviceKey getDeviceKey(DiscoveredDevice discoveredDevice) {
        // Keyed by the transport's class rather than its instance, plus the MAC as hex.
        return new DiscoveredDeviceKey(discoveredDevice.getTransport().getClass(), discoveredDevice.getMacAddress().getAsHex());
    }

    @Keep
    static final ProxyHostDeviceKey getHostDeviceKey(ProxyDiscoveredDevice proxyDiscoveredDevice) {
        // Combines the host's transport class and MAC with the proxied device's own MAC.
        return new ProxyHostDeviceKey(proxyDiscoveredDevice.getHost().getTransport().getClass(), proxyDiscoveredDevice.getHost().getMacAddress().getAsHex(), proxyDiscoveredDevice.getMacAddress().getAsHex());
    }

    @Keep
    static final DiscoveredDeviceKey getProxyDeviceKey(ProxyDiscoveredDevice proxyDiscoveredDevice) {
        // Uses the host's transport class with the proxied device's MAC, because a proxied device
        // has no transport of its own here.
        return new DiscoveredDeviceKey(proxyDiscoveredDevice.getHost().getTransport().getClass(), proxyDiscoveredDevice.getMacAddress().getAsHex());
    }

    @Keep
    static final ProxyHostDeviceKey getProxyHostDeviceKey(DiscoveredDevice discoveredDevice, MacAddress macAddress) {
        // Same shape as getHostDeviceKey, but built from a host device and a separately given
        // proxied MAC.
        return new ProxyHostDeviceKey(discoveredDevice.getTransport().getClass(), discoveredDevice.getMacAddress().getAsHex(), macAddress.getAsHex());
    }
}
