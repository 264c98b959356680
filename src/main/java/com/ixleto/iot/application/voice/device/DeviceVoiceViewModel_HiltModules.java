/*
 * Hilt module shells for DeviceVoiceViewModel: BindsModule's abstract bind exposes a
 * DeviceVoiceViewModel.Factory as a plain Object, and KeyModule.provide always returns true.
 */
package com.ixleto.iot.application.voice.device;

public final class DeviceVoiceViewModel_HiltModules {

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract Object bind(DeviceVoiceViewModel.Factory factory);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }

    private DeviceVoiceViewModel_HiltModules() {
    }
}
