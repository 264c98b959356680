/*
 * Parses one incoming device message into a command object, with the parser chosen by an index
 * fixed at construction. Each instance acts as a two-argument Kotlin function. The first argument
 * is a raw byte array or an MqttRecord, and the second is the DiscoveredDevice the message came
 * from. The index selects both the command type and the transport, so the caller must pair each
 * index with the matching payload kind. Indices 0 to 28 each reach one named parser, and every
 * other int, negatives included, falls through to the CmdNight UDP parser.
 */
package app.dispatch3;

import com.gardaria.core.api.commands.CmdMapMcuFurniture;
import com.gardaria.core.api.commands.CmdMapNoGoArea;
import com.gardaria.core.api.commands.CmdMapRoomClean;
import com.gardaria.core.api.commands.CmdMapRooms;
import com.gardaria.core.api.commands.CmdMapTarget;
import com.gardaria.core.api.commands.CmdMergeRooms;
import com.gardaria.core.api.commands.CmdMode;
import com.gardaria.core.api.commands.CmdMultiStep;
import com.gardaria.core.api.commands.CmdMultiStepCurrent;
import com.gardaria.core.api.commands.CmdNight;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.mqtt.commands.MqttRecord;
import kotlin.jvm.functions.Function2;

/**
 * Implements the raw Function2 interface so that one instance can be passed wherever a Kotlin (A,
 * B) -> R function is expected. Argument types are checked only by the casts inside invoke.
 */
public final class MapCommandDispatcher implements Function2 {
    // Selects which parser invoke delegates to
    public final int index;

    /**
     * Accepts any int without a range check. The field is final, so the choice never changes for
     * this instance.
     */
    public MapCommandDispatcher(int index) {
        this.index = index;
    }

    /**
     * Returns whatever the chosen companion parser returns, typed as Object. A payload of the
     * wrong kind, such as a byte[] with index 0, throws ClassCastException before the parser runs.
     * A null passes the cast unchanged.
     */
    @Override
    public final Object invoke(final Object first, final Object second) {
        // Example: new MapCommandDispatcher(9).invoke(bytes, device) calls
        // CmdMapRooms.Companion.fromUdpPayload(bytes, device).
        switch (this.index) {
            case 0 -> {
                // Transport order differs per command: MQTT comes first here, but UDP comes first
                // for CmdMapNoGoArea at 3. An index therefore cannot be computed as a command base
                // plus a fixed transport offset.
                return CmdMapMcuFurniture.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 1 -> {
                return CmdMapMcuFurniture.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 2 -> {
                return CmdMapMcuFurniture.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 3 -> {
                return CmdMapNoGoArea.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 4 -> {
                return CmdMapNoGoArea.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 5 -> {
                return CmdMapNoGoArea.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 6 -> {
                return CmdMapRoomClean.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 7 -> {
                return CmdMapRoomClean.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 8 -> {
                return CmdMapRoomClean.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 9 -> {
                return CmdMapRooms.Companion.fromUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 10 -> {
                return CmdMapRooms.Companion.fromBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 11 -> {
                return CmdMapRooms.Companion.fromMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 12 -> {
                return CmdMapTarget.Companion.fromBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 13 -> {
                return CmdMapTarget.Companion.fromUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 14 -> {
                return CmdMapTarget.Companion.fromMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 15 -> {
                // This dispatcher reaches only the UDP and BLE parsers of CmdMergeRooms, and it
                // has no MQTT case for that command.
                return CmdMergeRooms.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 16 -> {
                return CmdMergeRooms.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 17 -> {
                return CmdMode.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 18 -> {
                return CmdMode.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 19 -> {
                return CmdMode.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 20 -> {
                // CmdMultiStep and CmdMultiStepCurrent each have an extra parseEvo entry that also
                // takes a byte array, so each uses four indices instead of three.
                return CmdMultiStep.Companion.parseEvo((byte[]) first, (DiscoveredDevice) second);
            }
            case 21 -> {
                return CmdMultiStep.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 22 -> {
                return CmdMultiStep.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 23 -> {
                return CmdMultiStep.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 24 -> {
                return CmdMultiStepCurrent.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 25 -> {
                return CmdMultiStepCurrent.Companion.parseEvo((byte[]) first, (DiscoveredDevice) second);
            }
            case 26 -> {
                return CmdMultiStepCurrent.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 27 -> {
                return CmdMultiStepCurrent.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 28 -> {
                // CmdNight is split across dispatchers. Its BLE parser is at 28 here, its UDP
                // parser is in the default branch, and its MQTT parser is at index 0 of
                // ProgramCommandDispatcher.
                return CmdNight.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            // Handles 29 and every out-of-range index the same way, so a wrong index parses as
            // CmdNight UDP instead of failing.
            default -> {
                return CmdNight.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
        }
    }
}
