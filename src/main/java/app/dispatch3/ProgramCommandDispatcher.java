/*
 * Maps a fixed index to one companion parser and applies it to a payload and the DiscoveredDevice
 * it came from. It follows the same two-argument Function2 pattern as MapCommandDispatcher and
 * continues its command sequence. The first argument must be a byte array or an MqttRecord,
 * whichever the selected parser takes. Indices 0 to 28 are listed explicitly, and any other value
 * runs the CmdSplitRoom UDP parser.
 */
package app.dispatch3;

import com.gardaria.core.api.commands.CmdNight;
import com.gardaria.core.api.commands.CmdNotification;
import com.gardaria.core.api.commands.CmdOpenMqtt;
import com.gardaria.core.api.commands.CmdPressure;
import com.gardaria.core.api.commands.CmdProgramData;
import com.gardaria.core.api.commands.CmdRecipeId;
import com.gardaria.core.api.commands.CmdRecipeStep;
import com.gardaria.core.api.commands.CmdScheduleRemove;
import com.gardaria.core.api.commands.CmdScheduleSet;
import com.gardaria.core.api.commands.CmdSmartButton;
import com.gardaria.core.api.commands.CmdSmartMode;
import com.gardaria.core.api.commands.CmdSpeed;
import com.gardaria.core.api.commands.CmdSplitRoom;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.mqtt.commands.MqttRecord;
import kotlin.jvm.functions.Function2;

/**
 * Used as an untyped two-argument function. The caller supplies the payload kind that matches the
 * index, because the casts in invoke are the only check.
 */
public final class ProgramCommandDispatcher implements Function2 {
    // Selects which parser invoke delegates to
    public final int index;

    /**
     * Stores the selector without validation. Negative or large values are accepted and later
     * reach the default branch.
     */
    public ProgramCommandDispatcher(int index) {
        this.index = index;
    }

    /**
     * Returns the parser's result as Object. A mismatched payload type throws ClassCastException
     * at the cast. Example: index 5 with an MqttRecord calls
     * CmdPressure.Companion.parseMqttRecord(record, device).
     */
    @Override
    public final Object invoke(final Object first, final Object second) {
        switch (this.index) {
            case 0 -> {
                // Completes CmdNight with its MQTT parser. Its BLE and UDP parsers are at index 28
                // and the default branch of MapCommandDispatcher.
                return CmdNight.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 1 -> {
                // CmdNotification and CmdOpenMqtt each have a single case here, and both take a
                // UDP byte array.
                return CmdNotification.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 2 -> {
                return CmdOpenMqtt.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 3 -> {
                // CmdPressure uses the parseUdpBytes, parseBleBytes and parseMqttRecord names. The
                // argument split is still byte[] for UDP and BLE and MqttRecord for MQTT.
                return CmdPressure.Companion.parseUdpBytes((byte[]) first, (DiscoveredDevice) second);
            }
            case 4 -> {
                return CmdPressure.Companion.parseBleBytes((byte[]) first, (DiscoveredDevice) second);
            }
            case 5 -> {
                return CmdPressure.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 6 -> {
                return CmdProgramData.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 7 -> {
                return CmdProgramData.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 8 -> {
                return CmdProgramData.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 9 -> {
                return CmdRecipeId.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 10 -> {
                return CmdRecipeId.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 11 -> {
                return CmdRecipeId.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 12 -> {
                return CmdRecipeStep.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 13 -> {
                return CmdRecipeStep.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 14 -> {
                return CmdRecipeStep.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 15 -> {
                // CmdScheduleRemove puts MQTT first. This is one more command whose transport
                // order differs from its neighbours, so each case must be read rather than
                // inferred.
                return CmdScheduleRemove.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 16 -> {
                return CmdScheduleRemove.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 17 -> {
                return CmdScheduleRemove.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 18 -> {
                // Only UDP and BLE parsers of CmdScheduleSet are reached here, and this dispatcher
                // has no MQTT case for it.
                return CmdScheduleSet.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 19 -> {
                return CmdScheduleSet.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 20 -> {
                return CmdSmartButton.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 21 -> {
                return CmdSmartButton.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 22 -> {
                return CmdSmartButton.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 23 -> {
                return CmdSmartMode.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 24 -> {
                return CmdSmartMode.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 25 -> {
                return CmdSmartMode.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 26 -> {
                return CmdSpeed.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 27 -> {
                return CmdSpeed.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 28 -> {
                return CmdSpeed.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            // Handles 29 and every out-of-range index. CmdSplitRoom's BLE parser continues at
            // index 0 of TargetCommandDispatcher.
            default -> {
                return CmdSplitRoom.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
        }
    }
}
