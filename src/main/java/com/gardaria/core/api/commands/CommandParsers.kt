/*
 * Builds the list of command parsers that a device listens with, and maps each device feature to
 * its default MQTT topic and to a command byte. getParsers returns only custom BLE parsers when
 * the device params carry a BLE format. Otherwise it registers UDP, MQTT and BLE parsers command
 * by command, and a device-specific MQTT name replaces a command's default TOPIC when the device's
 * name map has that topic's joined string as a key. Feature-backed commands go through
 * commandGetter, which swaps the default parsers for CmdCustomCommand parsers when the device's
 * customCommand map has an entry under the feature's key. Those custom parsers need both
 * featureCmd and featureTopic to be non-null for the feature.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.ProgramDataField
import com.gardaria.core.ext.getMqttNames
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.mqtt.commands.getJoinedTopic

/**
 * Resolves the feature's topic with this device's MQTT names. A device without names uses an empty
 * map, so the feature's default topic comes back unchanged, or null for features that have none.
 */
fun Device.featureTopic(feature: DeviceFeature): MqttTopicPath? =
    feature.featureTopic(getMqttNames() ?: emptyMap())

/**
 * Builds a fresh mutable list on each call and returns it as a read-only List. Parsers appear in
 * the order they are added below, and nothing removes duplicates. The result depends only on
 * params (bleFormat and customCommand) and on the device's MQTT names.
 */
fun Device.getParsers(): List<DeviceCommandParser> {
    val list = ArrayList<DeviceCommandParser>()
    // Devices with a BLE format only get the custom BLE parsers
    params?.bleFormat?.let {
        // Runs for any non-null bleFormat. An empty map therefore yields an empty list, and the
        // return below skips every UDP, MQTT and regular BLE parser.
        for (entry in it) {
            list.add(BleCmdCustomCommand.bleParser(entry.key))
        }
        return list
    }
    // Keys are joined default topic strings, and values are the device-specific names that
    // override them. With no names every lookup misses, so each mqttParser call below receives
    // null.
    val topics = getMqttNames() ?: emptyMap()
    // Keyed by feature key strings such as "amount". A missing key leaves that feature on its
    // default parsers.
    val customCommands = params?.customCommand ?: emptyMap()
    // with(Companion) makes udpParser, mqttParser, bleParser and TOPIC resolve against that
    // command's companion; every block below uses this pattern. Blocks written outside
    // commandGetter, like this one, are registered for every non-BLE device, and a customCommand
    // entry cannot replace them.
    with(CmdAccessControl.Companion) {
        list.add(udpParser())
        // The command's own TOPIC, joined into a string, is the key for the device override. When
        // there is no entry the expression is null, and that null goes to mqttParser as the topic.
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    // commandGetter is inline, so this lambda runs only when customCommands has no "amount" entry.
    // With an entry, the custom parsers stand in for all three default parsers. If they come back
    // empty, the empty list is kept and no amount parser is added.
    list.addAll(commandGetter("amount", DeviceFeature.amount, topics, customCommands) {
        with(CmdAmount.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("bss", DeviceFeature.bss, topics, customCommands) {
        with(CmdBss.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("backlight", DeviceFeature.backlight, topics, customCommands) {
        with(CmdBacklight.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("battery", DeviceFeature.battery, topics, customCommands) {
        with(CmdBattery.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // Battery state is registered unconditionally, unlike the battery block above, which a
    // "battery" custom command can replace.
    with(CmdBatteryState.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    // Registered for every non-BLE device; no custom command key governs user program data.
    with(CmdUserProgramData.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("child_lock", DeviceFeature.child_lock, topics, customCommands) {
        with(CmdChildLock.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("clean_area", DeviceFeature.clean_area, topics, customCommands) {
        with(CmdCleanArea.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("clean_time", DeviceFeature.clean_time, topics, customCommands) {
        with(CmdCleanTime.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    with(CmdContour.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("current_humidity", DeviceFeature.current_humidity, topics, customCommands) {
        with(CmdCurrentHumidity.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("current_temperature", DeviceFeature.current_temperature, topics, customCommands) {
        with(CmdCurrentTemperature.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("current_pm2", DeviceFeature.current_pm2, topics, customCommands) {
        with(CmdCurrentPm2.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("damper", DeviceFeature.damper, topics, customCommands) {
        with(CmdDamper.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("delay_start", DeviceFeature.delay_start, topics, customCommands) {
        with(CmdDelayStart.Companion) {
            // Adds an evoParser ahead of the three transport parsers. It exists only on the
            // default path, so a "delay_start" custom command drops it along with the others.
            listOf(evoParser(), udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // The device type, error and expendables parsers are added for every non-BLE device, each with
    // all three transports.
    with(CmdDeviceType.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdError.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdExpendables.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    // Each key passed to commandGetter here matches the feature's name, so a customCommand entry
    // has to use that exact string.
    list.addAll(commandGetter("find_me", DeviceFeature.find_me, topics, customCommands) {
        with(CmdFindMe.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    with(CmdGetUserList.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("gyroscope", DeviceFeature.gyroscope, topics, customCommands) {
        with(CmdGyroscope.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    with(CmdInternalLogs.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("ioniser", DeviceFeature.ioniser, topics, customCommands) {
        with(CmdIonization.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // The joystick and map-related commands that follow are registered unconditionally;
    // customCommand entries never affect them.
    with(CmdJoystick.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("keep_warm", DeviceFeature.keep_warm, topics, customCommands) {
        with(CmdKeepWarm.Companion) {
            // Like delay_start, keep_warm gets an evoParser before the UDP, MQTT and BLE parsers,
            // but only when no "keep_warm" custom command exists.
            listOf(evoParser(), udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    with(CmdMapAngle.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapData.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapDataLong.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapEditEnabled.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapGoArea.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapRoomClean.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapLaser.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapNoGoArea.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapRooms.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdLocation.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapCurrent.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdLocationDel.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapTarget.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapBase.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapFurniture.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMapMcuFurniture.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMode.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    // Unlike the blocks around it, this block adds evoParser last, after BLE.
    with(CmdMultiStep.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
        list.add(evoParser())
    }
    with(CmdMultiStepCurrent.Companion) {
        // The multi-step current command adds evoParser first, then the three transport parsers.
        list.add(evoParser())
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("night", DeviceFeature.night, topics, customCommands) {
        with(CmdNight.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("pressure", DeviceFeature.pressure, topics, customCommands) {
        with(CmdPressure.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // The program data, recipe, schedule and smart button commands are added for every non-BLE
    // device and are not tied to a custom command key.
    with(CmdProgramData.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdRecipeId.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdRecipeStep.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdScheduleRemove.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdScheduleSet.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdSmartButton.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("smart_mode", DeviceFeature.smart_mode, topics, customCommands) {
        with(CmdSmartMode.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })

    list.addAll(commandGetter("speed", DeviceFeature.speed, topics, customCommands) {
        with(CmdSpeed.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("water_tank", DeviceFeature.water_tank, topics, customCommands) {
        with(CmdTank.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // The "humidity" key selects the target-humidity command. This differs from
    // "current_humidity", which governs the reading parsers registered earlier.
    list.addAll(commandGetter("humidity", DeviceFeature.humidity, topics, customCommands) {
        with(CmdTargetHumidity.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    with(CmdTargetId.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("temperature", DeviceFeature.temperature, topics, customCommands) {
        with(CmdTargetTemperature.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // The timer feature maps to CmdTargetTime, and its default set includes an evoParser ahead of
    // the transports.
    list.addAll(commandGetter("timer", DeviceFeature.timer, topics, customCommands) {
        with(CmdTargetTime.Companion) {
            listOf(evoParser(), udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // Only MQTT and BLE parsers are added for time start; there is no UDP parser for it.
    with(CmdTimeStart.Companion) {
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdTotalTime.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    list.addAll(commandGetter("turbo", DeviceFeature.turbo, topics, customCommands) {
        with(CmdTurbo.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })

    list.addAll(commandGetter("ultraviolet", DeviceFeature.ultraviolet, topics, customCommands) {
        with(CmdUltraviolet.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    with(CmdUpdateUser.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdVirtualWall.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdSplitRoom.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdMergeRooms.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    with(CmdCurrUser.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(bleParser())
    }
    // The third parser comes from CmdNotification's companion, named explicitly, and this list has
    // no other CmdNotification entry.
    with(CmdVideoStreamPing.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
        list.add(CmdNotification.udpParser())
    }
    // Language commands get UDP and MQTT parsers only, with no BLE parser.
    with(CmdLang.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
    }
    list.addAll(commandGetter("volume", DeviceFeature.volume, topics, customCommands) {
        with(CmdVolume.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("stream_warm", DeviceFeature.stream_warm, topics, customCommands) {
        with(CmdWarmStream.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    list.addAll(commandGetter("weight", DeviceFeature.weight, topics, customCommands) {
        with(CmdWeight.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // Only a UDP parser is registered for CmdOpenMqtt, and no topic lookup is involved.
    list.add(CmdOpenMqtt.udpParser())
    // Found-objects commands get UDP and MQTT parsers only.
    with(CmdFoundObjects.Companion) {
        list.add(udpParser())
        list.add(mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()))
    }
    list.addAll(commandGetter("weight", DeviceFeature.weight, topics, customCommands) {
        with(CmdBattery.Companion) {
            listOf(udpParser(), mqttParser(topics[TOPIC.getJoinedTopic()]?.getAsMqttTopicPath()), bleParser())
        }
    })
    // The firmware slot parsers end the list. The MQTT one is built without a topic argument, so
    // no device name override applies to it.
    list.add(CmdFirmwareSlots.udpParser())
    list.add(CmdFirmwareSlot.mqttParser())
    // On the non-BLE path the list length varies with customCommands, because each commandGetter
    // call adds either its default parsers or however many custom parsers the feature produces,
    // possibly none.
    return list
}

/**
 * Picks each feature's default MQTT topic from its command class. demo, uuid, current_co2,
 * schedule, power_consume, semi_recipe and resistance give null. The when has no else, so a new
 * DeviceFeature constant will not compile until it gets a branch here. A null result skips the
 * override step below, and the whole expression is null.
 */
fun DeviceFeature.featureTopic(mqttNames: Map<String, String>): MqttTopicPath? = when (this) {
    DeviceFeature.demo -> null
    DeviceFeature.temperature -> CmdTargetTemperature.TOPIC
    DeviceFeature.speed -> CmdSpeed.TOPIC
    DeviceFeature.timer -> CmdTargetTime.TOPIC
    DeviceFeature.delay_start -> CmdMode.TOPIC
    DeviceFeature.turbo -> CmdTurbo.TOPIC
    DeviceFeature.night -> CmdNight.TOPIC
    DeviceFeature.backlight -> CmdBacklight.TOPIC
    DeviceFeature.child_lock -> CmdChildLock.TOPIC
    DeviceFeature.smart_mode -> CmdSmartMode.TOPIC
    DeviceFeature.water_tank -> CmdTank.TOPIC
    DeviceFeature.current_temperature -> CmdCurrentTemperature.TOPIC
    DeviceFeature.current_humidity -> CmdCurrentHumidity.TOPIC
    DeviceFeature.humidity -> CmdTargetHumidity.TOPIC
    // multi_step has a topic but no commandGetter call in getParsers. Its topic is still used when
    // custom command parsers are built for it elsewhere through featureTopic.
    DeviceFeature.multi_step -> CmdMultiStep.TOPIC
    DeviceFeature.pressure -> CmdPressure.TOPIC
    DeviceFeature.uuid -> null
    DeviceFeature.current_co2 -> null
    DeviceFeature.program -> CmdMode.TOPIC
    DeviceFeature.amount -> CmdAmount.TOPIC
    DeviceFeature.schedule -> null
    DeviceFeature.power_consume -> null
    DeviceFeature.recipe -> CmdRecipeId.TOPIC
    DeviceFeature.semi_recipe -> null
    DeviceFeature.bss -> CmdBss.TOPIC
    DeviceFeature.weight -> CmdWeight.TOPIC
    DeviceFeature.keep_warm -> CmdKeepWarm.TOPIC
    DeviceFeature.resistance -> null
    DeviceFeature.clean_time -> CmdCleanTime.TOPIC
    DeviceFeature.map -> CmdMapData.TOPIC
    DeviceFeature.gyroscope -> CmdGyroscope.TOPIC
    DeviceFeature.joystick -> CmdJoystick.TOPIC
    DeviceFeature.clean_area -> CmdCleanArea.TOPIC
    DeviceFeature.volume -> CmdVolume.TOPIC
    DeviceFeature.find_me -> CmdFindMe.TOPIC
    DeviceFeature.expendables -> CmdExpendables.TOPIC
    DeviceFeature.stream_warm -> CmdWarmStream.TOPIC
    DeviceFeature.ioniser -> CmdIonization.TOPIC
    DeviceFeature.current_pm2 -> CmdCurrentPm2.TOPIC
    DeviceFeature.ultraviolet -> CmdUltraviolet.TOPIC
    DeviceFeature.battery -> CmdBattery.TOPIC
    DeviceFeature.damper -> CmdDamper.TOPIC
    DeviceFeature.smart_button -> CmdSmartButton.TOPIC
}?.let {
    // A device-specific MQTT name overrides the default topic
    mqttNames[it.getJoinedTopic()]?.getAsMqttTopicPath() ?: it
}

/**
 * Builds custom parsers only when the feature has both a command byte and a topic, after the
 * device's name override. A null featureCmd makes the let skip and yields listOf(). For example,
 * uuid has no byte and so gets an empty list.
 */
private fun DeviceFeature.getCustomCommandParsers(
        mqttNames: Map<String, String>,
        customCommands: List<ProgramDataField>,
): List<DeviceCommandParser> = featureCmd?.let {
    // The return inside the lambda is allowed because let is inline, and it exits
    // getCustomCommandParsers itself with an empty list when the feature has no topic. The
    // resolved topic, not the default one, goes to CmdCustomCommand.parsers together with the
    // feature and the device's field list.
    CmdCustomCommand.parsers(it, this.featureTopic(mqttNames) ?: return emptyList(), feature = this, fields = customCommands)
} ?: listOf()

/**
 * Returns the custom command parsers for [feature] when the device defines a custom command under [key],
 * otherwise the default parsers.
 */
private inline fun commandGetter(
        key: String,
        feature: DeviceFeature,
        mqttNames: Map<String, String>,
        cmds: Map<String, List<ProgramDataField>>,
        defaulfParams: () -> List<DeviceCommandParser>,
): List<DeviceCommandParser> =
        cmds[key]?.let { customCmds ->
            feature.getCustomCommandParsers(mqttNames, customCmds)
        } ?: defaulfParams()

/**
 * The command byte for each feature, with its type inferred as Byte?. Features without one return
 * null, and getCustomCommandParsers then produces no custom parsers for them. Every value here is
 * below 128, so toByte keeps it positive; 69 for find_me stays 69.
 */
val DeviceFeature.featureCmd
    get() = when (this) {
        DeviceFeature.temperature -> 2.toByte()
        DeviceFeature.speed -> 15.toByte()
        DeviceFeature.timer -> 3.toByte()
        // The values are not unique: delay_start and program both give 1. A byte therefore cannot
        // be mapped back to a single feature.
        DeviceFeature.delay_start -> 1.toByte()
        DeviceFeature.turbo -> 49.toByte()
        DeviceFeature.night -> 50.toByte()
        DeviceFeature.backlight -> 28.toByte()
        DeviceFeature.child_lock -> 30.toByte()
        DeviceFeature.smart_mode -> 40.toByte()
        DeviceFeature.water_tank -> 31.toByte()
        DeviceFeature.current_temperature -> 20.toByte()
        DeviceFeature.current_humidity -> 19.toByte()
        DeviceFeature.humidity -> 18.toByte()
        DeviceFeature.multi_step -> 14.toByte()
        DeviceFeature.pressure -> 17.toByte()
        DeviceFeature.uuid -> null
        DeviceFeature.current_co2 -> null
        DeviceFeature.program -> 1.toByte()
        DeviceFeature.amount -> 11.toByte()
        DeviceFeature.schedule -> null
        DeviceFeature.power_consume -> null
        DeviceFeature.recipe -> 4.toByte()
        DeviceFeature.semi_recipe -> null
        DeviceFeature.keep_warm -> 16.toByte()
        DeviceFeature.resistance -> null
        DeviceFeature.clean_time -> 35.toByte()
        DeviceFeature.map -> 10.toByte()
        // The when has no else branch, so a new DeviceFeature constant also needs a branch here
        // before the code compiles.
        DeviceFeature.demo -> null
        DeviceFeature.gyroscope -> 12.toByte()
        DeviceFeature.joystick -> 8.toByte()
        DeviceFeature.clean_area -> 36.toByte()
        DeviceFeature.volume -> 9.toByte()
        DeviceFeature.find_me -> 69.toByte()
        DeviceFeature.expendables -> 34.toByte()
        DeviceFeature.stream_warm -> 25.toByte()
        DeviceFeature.ioniser -> 24.toByte()
        DeviceFeature.current_pm2 -> 32.toByte()
        DeviceFeature.battery -> 27.toByte()
        DeviceFeature.ultraviolet -> 33.toByte()
        DeviceFeature.damper -> 38.toByte()
        DeviceFeature.smart_button -> 42.toByte()
        DeviceFeature.weight -> 43.toByte()
        DeviceFeature.bss -> 41.toByte()
    }
