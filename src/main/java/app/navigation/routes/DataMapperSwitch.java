/*
 * Provides, through one class, thirteen one-argument mapping callbacks chosen by a variant number
 * fixed at construction. Each case casts the single argument to the type its target expects, and
 * returns that static method's result unchanged. The targets read device identifiers and types,
 * group and sort home items, react to discovered or lost devices, normalize editor text, build a
 * device key, and render FAQ items.
 */
package app.navigation.routes;

import com.ixleto.iot.application.profile.management.HomeManagementViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.appwidget.config.AWSelectDeviceKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.profile.faq.FaqScreenKt;
import com.gardaria.core.data.model.FaqItem;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.transport.core.commands.CmdHardware;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.mqtt.base.MqttTransport;
import com.gardaria.transport.mqtt.commands.CmdMqttHardware;

import java.util.List;
import java.util.Map;

import functions.Function1;

import navigation.DeviceEntity;

/**
 * One-argument mapping lambda; {@code variant} selects the target.
 */
public final class DataMapperSwitch implements Function1 {
    /**
     * Set once by the constructor. It decides which mapping every later invoke performs.
     */
    public final int variant;

    public DataMapperSwitch(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Variants 0 and 1 both take a DeviceEntity: 0 yields its id through the
                // navigation helper and 1 yields its type.
                return AppNavigationKt.deviceIdOf((DeviceEntity) obj);
            case 1:
                return AppNavigationKt.deviceTypeOf((DeviceEntity) obj);
            case 2:
                // Variant 2 takes a Map and variant 3 takes a List. Both are lambdas of the home
                // management view model used for sorting grouped items and grouping by place.
                return HomeManagementViewModel.sortGroupedItems$lambda$20((Map) obj);
            case 3:
                return HomeManagementViewModel.groupByPlace$lambda$18((List) obj);
            case 4:
                // Variants 4 to 6 all take a DiscoveredDevice and forward it to MQTT transport
                // lambdas for parser lookup, device found and device lost.
                return MqttTransport.noCommandParsers$lambda$4((DiscoveredDevice) obj);
            case 5:
                return MqttTransport.notifyDeviceFound$lambda$7((DiscoveredDevice) obj);
            case 6:
                return MqttTransport.notifyDeviceLost$lambda$8((DiscoveredDevice) obj);
            case 7:
                return MainActivity.onResume$lambda$1((Map) obj);
            case 8:
                // Variants 8 and 9 both take a String. A non-string argument throws
                // ClassCastException, while a null reaches the target unchanged because casting
                // null succeeds.
                return DeviceTestsScreenKt.identityEditorText((String) obj);
            case 9:
                return DeviceTestsScreenKt.normalizeTimeoutText((String) obj);
            case 10:
                return ((CmdMqttHardware.Companion) null)._get_parser_$lambda$1((CmdHardware) obj);
            case 11:
                // Variant 11 derives a MAC-based key from a UserDeviceItem.
                return AWSelectDeviceKt.getDeviceMacKey((UserDeviceItem) obj);
            default:
                // Covers 12 and every unlisted value, so an out-of-range variant is treated as a
                // FAQ item mapping.
                return FaqScreenKt.faqItemContent((FaqItem) obj);
        }
    }
}
