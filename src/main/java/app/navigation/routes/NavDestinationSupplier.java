/*
 * Supplies, through one no-argument class, thirty static lookups chosen by a variant number. Most
 * of them obtain serializers for navigation destinations and for device, HTTP, NFC and firmware
 * data types. Each case makes exactly one static call and returns its result unchanged, with no
 * state kept in this class apart from the variant. The numbering is positional, so reordering
 * cases changes what existing instances return.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppDestinations;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.domain.device.params.DeviceLangConfig;
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo;
import com.gardaria.core.domain.device.params.expendables.ExpendableOrder;
import com.gardaria.core.domain.device.params.expendables.ExpendableType;
import com.gardaria.core.domain.httptransport.HttpStateRequest;
import com.gardaria.core.domain.nfc.NfcDeviceInfo;
import com.gardaria.transport.firmware.core.FirmwareViewModel;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;

import functions.Function0;

/**
 * Zero-argument supplier; {@code variant} selects which static factory is called.
 */
public final class NavDestinationSupplier implements Function0 {
    /**
     * Fixed at construction. It selects the lookup for every invoke on this instance.
     */
    public final int variant;

    public NavDestinationSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variants 0 to 17 all query AppDestinations members. Most call cachedSerializer
                // on a destination type.
                return AppDestinations.FindMe.cachedSerializer();
            case 1:
                return AppDestinations.Firmware.cachedSerializer();
            case 2:
                return AppDestinations.TortaRoDevices.cachedSerializer();
            case 3:
                return AppDestinations.Home.cachedSerializer();
            case 4:
                return AppDestinations.HomeManagement.cachedSerializer();
            case 5:
                return AppDestinations.Launcher.cachedSerializer();
            case 6:
                return AppDestinations.News.cachedSerializer();
            case 7:
                return AppDestinations.Profile.cachedSerializer();
            case 8:
                return AppDestinations.ProfileAddAuth.cachedSerializer();
            case 9:
                // Variant 9 is the only AppDestinations case that calls childSerializer, on the
                // same ProfileAddAuth type that variant 8 uses.
                return AppDestinations.ProfileAddAuth.childSerializer();
            case 10:
                return AppDestinations.ProfileGraph.cachedSerializer();
            case 11:
                return AppDestinations.ProfileSettings.cachedSerializer();
            case 12:
                return AppDestinations.QrCodeScan.cachedSerializer();
            case 13:
                return AppDestinations.Region.cachedSerializer();
            case 14:
                return AppDestinations.Splash.cachedSerializer();
            case 15:
                return AppDestinations.StateNetwork.cachedSerializer();
            case 16:
                return AppDestinations.Support.cachedSerializer();
            case 17:
                return AppDestinations.UiTestSettings.cachedSerializer();
            case 18:
                // Variant 18 takes its serializer from the navigation helpers instead of from a
                // destination type.
                return AppNavigationKt.navigationSerializer();
            case 19:
                // Variants 19 to 28 move to domain types, namely device language configuration,
                // expendables, HTTP state requests, firmware and NFC. ExpendableInfo alone
                // accounts for three of them, 20 to 22.
                return DeviceLangConfig.childSerializers();
            case 20:
                return ExpendableInfo.stringFieldSerializer();
            case 21:
                return ExpendableInfo.orderFieldSerializer();
            case 22:
                return ExpendableInfo.optionSetSerializer();
            case 23:
                return ExpendableOrder.valuesSerializer();
            case 24:
                return ExpendableType.parametersSerializer();
            case 25:
                return HttpStateRequest.historyItemSerializer();
            case 26:
                return HttpStateRequest.contactDataSerializer();
            case 27:
                return FirmwareViewModel.firmwareTypeSerializer();
            case 28:
                return NfcDeviceInfo.accessPointSerializer();
            default:
                // Reached for 29 and for any value outside 0 to 28, which returns the firmware
                // route serializer instead of failing.
                return FirmwareScreenKt.firmwareRouteSerializer();
        }
    }
}
