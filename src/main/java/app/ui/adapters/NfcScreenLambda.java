/*
 * Bundles the inputs a configurator step takes and replays them on each call: a session, device
 * name and type, attribute map, NFC device info, two view models, an intent handler and two flag
 * values. invoke appends the two call arguments after the captured values and forwards the whole
 * list, in the same order, to either the NFC or the Wi-Fi configurator renderer.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.application.nfc.NfcViewModel;
import com.gardaria.core.domain.nfc.NfcDeviceInfo;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.transport.core.models.DeviceType;

import java.util.HashMap;

/** Restartable configurator composable with NFC context; {@code kind} selects the body. */
public final class NfcScreenLambda implements td.f_2 {
    /**
     * 0 picks the NFC renderer; every other value picks the Wi-Fi renderer.
     */
    public final int kind;
    public final o3.H_2 session;
    public final String name;
    public final DeviceType deviceType;
    public final HashMap attributes;
    public final NfcDeviceInfo nfcInfo;
    public final ConfiguratorViewModel configuratorViewModel;
    public final AppIntentHandler intentHandler;
    public final NfcViewModel nfcViewModel;
    /**
     * flagA and flagB are opaque to this class and are passed through unchanged after the view
     * models.
     */
    public final int flagA;
    public final int flagB;

    public NfcScreenLambda(o3.H_2 session, String name, DeviceType deviceType, HashMap attributes,
                           NfcDeviceInfo nfcInfo, ConfiguratorViewModel configuratorViewModel,
                           AppIntentHandler intentHandler, NfcViewModel nfcViewModel,
                           int flagA, int flagB, int kind) {
        this.kind = kind;
        this.session = session;
        this.name = name;
        this.deviceType = deviceType;
        this.attributes = attributes;
        this.nfcInfo = nfcInfo;
        this.configuratorViewModel = configuratorViewModel;
        this.intentHandler = intentHandler;
        this.nfcViewModel = nfcViewModel;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                z0.n_2 composer = (z0.n_2) a;
                // Both branches pass the same argument list, so any change to these parameters has
                // to be matched in both renderers.
                int changed = (Integer) b;
                return ConfiguratorScreenKt.renderConfiguratorNfc(
                        session, name, deviceType, attributes, nfcInfo, configuratorViewModel,
                        intentHandler, nfcViewModel, flagA, flagB, composer, changed
                );
            }
            default: {
                // Same casts as the NFC branch; a null b fails on unboxing before the renderer
                // runs.
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return ConfiguratorScreenKt.renderConfiguratorWifi(
                        session, name, deviceType, attributes, nfcInfo, configuratorViewModel,
                        intentHandler, nfcViewModel, flagA, flagB, composer, changed
                );
            }
        }
    }
}
