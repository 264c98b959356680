/*
 * Routes a two-argument call, chosen by a variant number fixed at construction, to one of thirty
 * static targets, with no other captured state. Nearly every case treats the first argument as a
 * Composer and unboxes the second as an Integer. Variants 0 to 3 reach navigation content, 4
 * reaches firmware content, 5 to 27 reach account-security content, 28 reaches the MQTT transport,
 * and every remaining value reaches device-test content. Because the numbers are positional,
 * renumbering or inserting a case changes what existing callers run.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.ComposableSingletons$AppNavigationKt;
import com.ixleto.iot.presentation.profile.account.ComposableSingletons$AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.ComposableSingletons$DeviceTestsScreenKt;
import com.gardaria.transport.core.commands.DeviceCommand;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.firmware.ui.ComposableSingletons$FirmwareScreenKt;
import com.gardaria.transport.mqtt.base.MqttTransport;

import compose.Composer;

import functions.Function2;

/**
 * Two-argument lambda without captured state; {@code variant} selects the target.
 */
public final class ComposableSingletonsSwitch implements Function2 {
    /**
     * Fixed at construction. It selects the target for every invoke on this instance.
     */
    public final int variant;

    public ComposableSingletonsSwitch(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each case returns the target's result unchanged. Casts happen only in the chosen branch,
        // so arguments of the wrong type fail with ClassCastException only when that variant is
        // used.
        switch (this.variant) {
            case 0:
                // Variants 0 through 3 all come from the app navigation singletons and take the
                // same Composer and int pair.
                return ComposableSingletons$AppNavigationKt.appVoiceContentLambda((Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ComposableSingletons$AppNavigationKt.emptyContentLambda((Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ComposableSingletons$AppNavigationKt.aboutContentLambda((Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return ComposableSingletons$AppNavigationKt.faqContentLambda((Composer) obj, ((Integer) obj2).intValue());
            case 4:
                // Variant 4 is the only target taken from the firmware screen singletons.
                return ComposableSingletons$FirmwareScreenKt.firmwareScreenContent((Composer) obj, ((Integer) obj2).intValue());
            case 5:
                // Variants 5 through 27 all resolve to the account-security screen singletons.
                // They differ only in which static lambda is called; the arguments are identical
                // in each case.
                return ComposableSingletons$AccountSecurityScreenKt.yandexLogoContent$lambda$1((Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return ComposableSingletons$AccountSecurityScreenKt.regionContent$lambda$7((Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return ComposableSingletons$AccountSecurityScreenKt.bankIconContent$lambda$4((Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return ComposableSingletons$AccountSecurityScreenKt.appleIdLinkedContent$lambda$11((Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return ComposableSingletons$AccountSecurityScreenKt.appleLogoContent$lambda$5((Composer) obj, ((Integer) obj2).intValue());
            case 10:
                return ComposableSingletons$AccountSecurityScreenKt.cardIconContent$lambda$15((Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return ComposableSingletons$AccountSecurityScreenKt.phoneContent$lambda$14((Composer) obj, ((Integer) obj2).intValue());
            case 12:
                return ComposableSingletons$AccountSecurityScreenKt.menuIconContent$lambda$15((Composer) obj, ((Integer) obj2).intValue());
            case 13:
                return ComposableSingletons$AccountSecurityScreenKt.emailContent$lambda$9((Composer) obj, ((Integer) obj2).intValue());
            case 14:
                return ComposableSingletons$AccountSecurityScreenKt.avatarIconContent$lambda$12((Composer) obj, ((Integer) obj2).intValue());
            case 15:
                return ComposableSingletons$AccountSecurityScreenKt.googleLogoAltContent$lambda$3((Composer) obj, ((Integer) obj2).intValue());
            case 16:
                return ComposableSingletons$AccountSecurityScreenKt.addEmailContent$lambda$24((Composer) obj, ((Integer) obj2).intValue());
            case 17:
                return ComposableSingletons$AccountSecurityScreenKt.shieldIconContent$lambda$15((Composer) obj, ((Integer) obj2).intValue());
            case 18:
                return ComposableSingletons$AccountSecurityScreenKt.linkIconContent$lambda$2((Composer) obj, ((Integer) obj2).intValue());
            case 19:
                return ComposableSingletons$AccountSecurityScreenKt.googleLinkedContent$lambda$19((Composer) obj, ((Integer) obj2).intValue());
            case 20:
                return ComposableSingletons$AccountSecurityScreenKt.walletIconContent$lambda$6((Composer) obj, ((Integer) obj2).intValue());
            case 21:
                return ComposableSingletons$AccountSecurityScreenKt.linkGoogleContent$lambda$17((Composer) obj, ((Integer) obj2).intValue());
            case 22:
                return ComposableSingletons$AccountSecurityScreenKt.googleLogoContent$lambda$2((Composer) obj, ((Integer) obj2).intValue());
            case 23:
                return ComposableSingletons$AccountSecurityScreenKt.profileIconContent$lambda$10((Composer) obj, ((Integer) obj2).intValue());
            case 24:
                return ComposableSingletons$AccountSecurityScreenKt.linkYandexContent$lambda$16((Composer) obj, ((Integer) obj2).intValue());
            case 25:
                return ComposableSingletons$AccountSecurityScreenKt.yandexButtonLogoContent$lambda$19((Composer) obj, ((Integer) obj2).intValue());
            case 26:
                return ComposableSingletons$AccountSecurityScreenKt.mailIconContent$lambda$18((Composer) obj, ((Integer) obj2).intValue());
            case 27:
                return ComposableSingletons$AccountSecurityScreenKt.yandexLinkedContent$lambda$23((Composer) obj, ((Integer) obj2).intValue());
            case 28:
                // Variant 28 is the exception to the Composer and Integer pattern. Here the first
                // argument must be a DiscoveredDevice and the second a DeviceCommand, so a caller
                // that passes composable arguments with variant 28 gets a ClassCastException.
                return MqttTransport.handleDeviceCommand((DiscoveredDevice) obj, (DeviceCommand) obj2);
            default:
                // Reached for 29 and for any value not listed above, such as -1 or 100. Those
                // values render the device-tests close icon instead of failing.
                return ComposableSingletons$DeviceTestsScreenKt.renderDeviceTestsSmallCloseIcon((Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
