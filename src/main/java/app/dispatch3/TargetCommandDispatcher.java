/*
 * Selects one companion parser by a constructor-fixed index and applies it to a payload and its
 * DiscoveredDevice. It continues the command sequence after ProgramCommandDispatcher. UDP, BLE and
 * the parseEvo entries take a byte array, and MQTT entries take an MqttRecord. The caller must
 * match the payload kind to the index, because only the casts enforce it. Indices 0 to 28 are
 * explicit, and every other int runs the CmdUpdateUser UDP parser.
 */
package app.dispatch3;

import com.gardaria.core.api.commands.CmdSplitRoom;
import com.gardaria.core.api.commands.CmdTank;
import com.gardaria.core.api.commands.CmdTargetHumidity;
import com.gardaria.core.api.commands.CmdTargetId;
import com.gardaria.core.api.commands.CmdTargetTemperature;
import com.gardaria.core.api.commands.CmdTargetTime;
import com.gardaria.core.api.commands.CmdTimeStart;
import com.gardaria.core.api.commands.CmdTotalTime;
import com.gardaria.core.api.commands.CmdTurbo;
import com.gardaria.core.api.commands.CmdUltraviolet;
import com.gardaria.core.api.commands.CmdUpdateUser;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.mqtt.commands.MqttRecord;
import kotlin.jvm.functions.Function2;

/**
 * Behaves as a Kotlin two-argument function, so a separate instance per index can be handed to
 * code that expects a parser function.
 */
public final class TargetCommandDispatcher implements Function2 {
    // Selects which parser invoke delegates to
    public final int index;

    /**
     * No bounds check is done. Any int is stored, and values outside 0 to 28 all end in the
     * default branch.
     */
    public TargetCommandDispatcher(int index) {
        this.index = index;
    }

    /**
     * Returns the selected parser's result as Object. A wrong payload type throws
     * ClassCastException at the cast, and null goes through to the parser. Example: index 11 with
     * an MqttRecord calls CmdTargetTemperature.Companion.parseMqtt(record, device).
     */
    @Override
    public final Object invoke(final Object first, final Object second) {
        switch (this.index) {
            case 0 -> {
                // Continues CmdSplitRoom, whose UDP parser is in the default branch of
                // ProgramCommandDispatcher.
                return CmdSplitRoom.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 1 -> {
                return CmdTank.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 2 -> {
                return CmdTank.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 3 -> {
                return CmdTank.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 4 -> {
                return CmdTargetHumidity.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 5 -> {
                return CmdTargetHumidity.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 6 -> {
                return CmdTargetHumidity.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 7 -> {
                return CmdTargetId.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 8 -> {
                return CmdTargetId.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 9 -> {
                return CmdTargetId.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 10 -> {
                return CmdTargetTemperature.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 11 -> {
                return CmdTargetTemperature.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 12 -> {
                return CmdTargetTemperature.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 13 -> {
                // CmdTargetTime has four entries, including a parseEvo byte-array parser, so it
                // uses indices 13 to 16.
                return CmdTargetTime.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 14 -> {
                return CmdTargetTime.Companion.parseEvo((byte[]) first, (DiscoveredDevice) second);
            }
            case 15 -> {
                return CmdTargetTime.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 16 -> {
                return CmdTargetTime.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 17 -> {
                // CmdTimeStart has only BLE and MQTT cases in this dispatcher.
                return CmdTimeStart.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 18 -> {
                return CmdTimeStart.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 19 -> {
                return CmdTotalTime.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 20 -> {
                return CmdTotalTime.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 21 -> {
                return CmdTotalTime.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 22 -> {
                return CmdTurbo.Companion.parseMqttRecord((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 23 -> {
                return CmdTurbo.Companion.parseUdpPayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 24 -> {
                return CmdTurbo.Companion.parseBlePayload((byte[]) first, (DiscoveredDevice) second);
            }
            case 25 -> {
                return CmdUltraviolet.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
            case 26 -> {
                return CmdUltraviolet.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            case 27 -> {
                return CmdUltraviolet.Companion.parseMqtt((MqttRecord) first, (DiscoveredDevice) second);
            }
            case 28 -> {
                // CmdUpdateUser is split: BLE is here at 28, UDP is in the default branch, and
                // MQTT is at index 0 of UserCommandDispatcher.
                return CmdUpdateUser.Companion.parseBle((byte[]) first, (DiscoveredDevice) second);
            }
            // Handles 29 and every out-of-range index, so a wrong index still returns a
            // CmdUpdateUser UDP parse instead of raising an error.
            default -> {
                return CmdUpdateUser.Companion.parseUdp((byte[]) first, (DiscoveredDevice) second);
            }
        }
    }
}
