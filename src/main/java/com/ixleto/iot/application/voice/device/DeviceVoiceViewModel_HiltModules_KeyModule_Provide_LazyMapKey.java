/*
 * Holds the fully qualified DeviceVoiceViewModel class name as the provide entry's lazy map key.
 */
package com.ixleto.iot.application.voice.device;

public final class DeviceVoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.ixleto.iot.application.voice.device.DeviceVoiceViewModel";
}
