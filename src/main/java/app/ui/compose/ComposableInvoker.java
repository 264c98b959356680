/*
 * Packs thirty two-argument callbacks into one Function2 class: the kind fixed at construction
 * picks which static target invoke forwards its two arguments to, and that target's result is
 * returned unchanged. Two argument shapes occur: content functions receive a Composer and an
 * Integer, while command parser functions receive an MqttRecord or a raw byte array plus a
 * DiscoveredDevice. Callers must build each instance with the kind matching the arguments they
 * will pass, because invoke casts them without checking and a mismatch throws ClassCastException.
 */
package app.ui.compose;

import com.ixleto.iot.presentation.appwidget.config.ComposableSingletons$AWSelectDeviceKt;
import com.ixleto.iot.presentation.appwidget.config.ComposableSingletons$AWSettingsKt;
import com.ixleto.iot.presentation.profile.devicetest.ComposableSingletons$DeviceTestsScreenKt;
import com.ixleto.iot.presentation.profile.edit.ComposableSingletons$EditProfileScreenKt;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.mqtt.commands.CmdBaseType;
import com.gardaria.transport.mqtt.commands.CmdChip;
import com.gardaria.transport.mqtt.commands.CmdFirmware;
import com.gardaria.transport.mqtt.commands.CmdGatewayLatency;
import com.gardaria.transport.mqtt.commands.CmdGatewayLoss;
import com.gardaria.transport.mqtt.commands.CmdLastWifi;
import com.gardaria.transport.mqtt.commands.CmdMqttHardware;
import com.gardaria.transport.mqtt.commands.CmdMqttIsConnect;
import com.gardaria.transport.mqtt.commands.CmdMqttLatency;
import com.gardaria.transport.mqtt.commands.CmdRssi;
import com.gardaria.transport.mqtt.commands.MqttRecord;
import com.gardaria.transport.proxy.commands.CmdProxyData;
import com.gardaria.transport.proxy.commands.CmdProxyDevices;
import com.gardaria.transport.proxy.commands.CmdProxyLink;

import functions.Function2;

import runtime.Composer;

public final class ComposableInvoker implements Function2 {
    /**
     * Selects the branch in invoke; 0 to 28 each map to one case, and every other value, negative
     * or above 28, falls to the default branch.
     */
    public final int kind;

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            // Kinds 0 to 4 call DeviceTestsScreen content functions with a Composer and an
            // Integer.
            case 0:
                return ComposableSingletons$DeviceTestsScreenKt.renderDeviceTestsFileIcon((Composer) first, (Integer) second);
            case 1:
                return ComposableSingletons$DeviceTestsScreenKt.renderDeviceTestsPlayIcon((Composer) first, (Integer) second);
            case 2:
                return ComposableSingletons$DeviceTestsScreenKt.renderDeviceTestsCloseIcon((Composer) first, (Integer) second);
            case 3:
                return ComposableSingletons$DeviceTestsScreenKt.renderDeviceTestsDoneIcon((Composer) first, (Integer) second);
            case 4:
                return ComposableSingletons$DeviceTestsScreenKt.renderDeviceTestsShareIcon((Composer) first, (Integer) second);
            // Kinds 5 to 14 call each command parser with an MqttRecord and a DiscoveredDevice;
            // kind 7 uses CmdFirmware's lambda$1 rather than a lambda$0.
            case 5:
                return CmdBaseType.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 6:
                return CmdChip.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 7:
                return CmdFirmware.Companion._get_parser_$lambda$1((MqttRecord) first, (DiscoveredDevice) second);
            case 8:
                return CmdGatewayLatency.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 9:
                return CmdGatewayLoss.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 10:
                return CmdLastWifi.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 11:
                return CmdMqttHardware.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 12:
                return CmdMqttIsConnect.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 13:
                return CmdMqttLatency.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 14:
                return CmdRssi.Companion._get_parser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            // Kinds 15 to 23 go back to the Composer and Integer shape for the AWSelectDevice,
            // AWSettings and EditProfileScreen content.
            case 15:
                return ComposableSingletons$AWSelectDeviceKt.deviceListHeaderContent((Composer) first, (Integer) second);
            case 16:
                return ComposableSingletons$AWSelectDeviceKt.deviceListContent((Composer) first, (Integer) second);
            case 17:
                return ComposableSingletons$AWSettingsKt.settingsTitleContent((Composer) first, (Integer) second);
            case 18:
                return ComposableSingletons$AWSettingsKt.switchItemContent((Composer) first, (Integer) second);
            case 19:
                return ComposableSingletons$AWSettingsKt.dynamicColorLabelContent((Composer) first, (Integer) second);
            case 20:
                return ComposableSingletons$EditProfileScreenKt.titleContent((Composer) first, (Integer) second);
            case 21:
                return ComposableSingletons$EditProfileScreenKt.savingText((Composer) first, (Integer) second);
            case 22:
                return ComposableSingletons$EditProfileScreenKt.habitsLabel((Composer) first, (Integer) second);
            case 23:
                return ComposableSingletons$EditProfileScreenKt.emptyContent((Composer) first, (Integer) second);
            // From 24 on, even kinds pass a byte array to a udpParser lambda and the odd ones (25,
            // 27 and the default) pass an MqttRecord to an mqttParser lambda, covering
            // CmdProxyData, CmdProxyDevices and CmdProxyLink in turn.
            case 24:
                return CmdProxyData.Companion._get_udpParser_$lambda$1((byte[]) first, (DiscoveredDevice) second);
            case 25:
                return CmdProxyData.Companion._get_mqttParser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 26:
                return CmdProxyDevices.Companion._get_udpParser_$lambda$2((byte[]) first, (DiscoveredDevice) second);
            case 27:
                return CmdProxyDevices.Companion._get_mqttParser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
            case 28:
                return CmdProxyLink.Companion._get_udpParser_$lambda$1((byte[]) first, (DiscoveredDevice) second);
            // Example: kind 29 and kind -1 both land here and expect an MqttRecord first.
            default:
                return CmdProxyLink.Companion._get_mqttParser_$lambda$0((MqttRecord) first, (DiscoveredDevice) second);
        }
    }

    /**
     * Captures nothing but the selector, so instances hold no other state.
     */
    public ComposableInvoker(int kind) {
        this.kind = kind;
    }
}
