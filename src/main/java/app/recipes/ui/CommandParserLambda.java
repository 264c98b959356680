/*
 * Sends a two-argument call to one of thirty targets, chosen by the variant fixed at construction.
 * Variants 0 to 2 draw composable content, taking a Composer and an int flag. Variants 3 to 29
 * parse one device command from a transport payload for a DiscoveredDevice. Nothing is stored
 * beyond the variant, so each call depends only on its two arguments.
 */
package app.recipes.ui;

import com.ixleto.iot.presentation.device.recipes.categories.ComposableSingletons$CategoriesScreenKt;
import com.ixleto.iot.presentation.device.recipes.category.ComposableSingletons$CategoryRecipesScreenKt;
import com.gardaria.core.api.commands.CmdAccessControl;
import com.gardaria.core.api.commands.CmdAmount;
import com.gardaria.core.api.commands.CmdBacklight;
import com.gardaria.core.api.commands.CmdBattery;
import com.gardaria.core.api.commands.CmdBatteryState;
import com.gardaria.core.api.commands.CmdBss;
import com.gardaria.core.api.commands.CmdChildLock;
import com.gardaria.core.api.commands.CmdCleanArea;
import com.gardaria.core.api.commands.CmdCleanTime;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.mqtt.commands.MqttRecord;

import functions.Function2;

import compose.Composer;

public final class CommandParserLambda implements Function2 {
    /**
     * Picks the switch branch on every invoke; the value never changes after construction.
     */
    public final int variant;

    public CommandParserLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each command takes three consecutive case numbers, one per transport, but the order of
        // MQTT, BLE and UDP differs from command to command. For example, CmdAmount uses 6 for BLE
        // and 7 for MQTT, while CmdAccessControl uses 3 for MQTT and 4 for BLE, so every case must
        // be checked on its own before a number is changed.
        switch (variant) {
            case 0:
                // For variants 0 to 2 the first argument must be a Composer and the second a
                // non-null Integer, or the casts throw.
                return ComposableSingletons$CategoriesScreenKt.titleContent((Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ComposableSingletons$CategoryRecipesScreenKt.titleContent((Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ComposableSingletons$CategoryRecipesScreenKt.navigationIconContent((Composer) obj, ((Integer) obj2).intValue());
            case 3:
                // MQTT branches expect an MqttRecord as the first argument, and BLE and UDP
                // branches expect a raw byte array. Passing the wrong kind throws
                // ClassCastException before any parsing happens.
                return ((CmdAccessControl.Companion) null).parseMqtt((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 4:
                return ((CmdAccessControl.Companion) null).parseBle((byte[]) obj, (DiscoveredDevice) obj2);
            case 5:
                return ((CmdAccessControl.Companion) null).parseUdp((byte[]) obj, (DiscoveredDevice) obj2);
            case 6:
                return ((CmdAmount.Companion) null).parseBle((byte[]) obj, (DiscoveredDevice) obj2);
            case 7:
                return ((CmdAmount.Companion) null).parseMqtt((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 8:
                return ((CmdAmount.Companion) null).parseUdp((byte[]) obj, (DiscoveredDevice) obj2);
            case 9:
                // CmdBacklight, CmdBattery and CmdBatteryState call methods ending in Payload or
                // Record, while the other commands call the shorter parseBle, parseMqtt and
                // parseUdp names.
                return ((CmdBacklight.Companion) null).parseBlePayload((byte[]) obj, (DiscoveredDevice) obj2);
            case 10:
                return ((CmdBacklight.Companion) null).parseMqttRecord((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 11:
                return ((CmdBacklight.Companion) null).parseUdpPayload((byte[]) obj, (DiscoveredDevice) obj2);
            case 12:
                return ((CmdBattery.Companion) null).parseUdpPayload((byte[]) obj, (DiscoveredDevice) obj2);
            case 13:
                return ((CmdBattery.Companion) null).parseMqttRecord((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 14:
                return ((CmdBattery.Companion) null).parseBlePayload((byte[]) obj, (DiscoveredDevice) obj2);
            case 15:
                return ((CmdBatteryState.Companion) null).parseMqttRecord((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 16:
                return ((CmdBatteryState.Companion) null).parseBlePayload((byte[]) obj, (DiscoveredDevice) obj2);
            case 17:
                return ((CmdBatteryState.Companion) null).parseUdpPayload((byte[]) obj, (DiscoveredDevice) obj2);
            case 18:
                return ((CmdBss.Companion) null).parseMqtt((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 19:
                return ((CmdBss.Companion) null).parseUdp((byte[]) obj, (DiscoveredDevice) obj2);
            case 20:
                return ((CmdBss.Companion) null).parseBle((byte[]) obj, (DiscoveredDevice) obj2);
            case 21:
                return ((CmdChildLock.Companion) null).parseMqtt((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 22:
                return ((CmdChildLock.Companion) null).parseBle((byte[]) obj, (DiscoveredDevice) obj2);
            case 23:
                return ((CmdChildLock.Companion) null).parseUdp((byte[]) obj, (DiscoveredDevice) obj2);
            case 24:
                return ((CmdCleanArea.Companion) null).parseBle((byte[]) obj, (DiscoveredDevice) obj2);
            case 25:
                return ((CmdCleanArea.Companion) null).parseMqtt((MqttRecord) obj, (DiscoveredDevice) obj2);
            case 26:
                return ((CmdCleanArea.Companion) null).parseUdp((byte[]) obj, (DiscoveredDevice) obj2);
            case 27:
                // CmdCleanTime's UDP and MQTT parsers sit at 27 and 28, and its BLE parser is
                // reached only through the default branch.
                return ((CmdCleanTime.Companion) null).parseUdp((byte[]) obj, (DiscoveredDevice) obj2);
            case 28:
                return ((CmdCleanTime.Companion) null).parseMqtt((MqttRecord) obj, (DiscoveredDevice) obj2);
            // Any variant outside 0 to 28 lands here, including 29, negative values and larger
            // numbers, so an unknown variant is parsed as a CmdCleanTime BLE payload rather than
            // rejected.
            default:
                return ((CmdCleanTime.Companion) null).parseBle((byte[]) obj, (DiscoveredDevice) obj2);
        }
    }
}
