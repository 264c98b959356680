/*
 * Routes a two-argument call to one of thirty functions picked by the id fixed at construction and
 * returns the callee's result. Two families share this dispatcher. Screen functions take z0.n_2
 * and Integer, while UDP command parser lambdas take a byte array and a DiscoveredDevice. Which
 * family a call reaches depends only on id, so the caller must pass arguments of that family's
 * types.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.appwidget.widget.ComposableSingletons$AppWidgetKt;
import com.ixleto.iot.presentation.auth.add.ComposableSingletons$AddAuthScreenKt;
import com.ixleto.iot.presentation.auth.sign_in.ComposableSingletons$SelectAuthKt;
import com.ixleto.iot.presentation.configurator.ComposableSingletons$ConfiguratorScreenKt;
import com.ixleto.iot.presentation.profile.management.ComposableSingletons$HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.settings.ComposableSingletons$AppSettingsScreenKt;
import com.ixleto.iot.presentation.profile.support.ComposableSingletons$HelpCenterScreenKt;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.udp.commands.CmdDeviceDiagnostics;
import com.gardaria.transport.udp.commands.CmdHandshake;
import com.gardaria.transport.udp.commands.CmdPing;
import com.gardaria.transport.udp.commands.CmdTimeSync;
import com.gardaria.transport.udp.commands.CmdUdpDiagnostics;
import com.gardaria.transport.udp.commands.CmdUdpFirmwareUpdate;
import com.gardaria.transport.udp.commands.CmdUdpHardware;
import com.gardaria.transport.udp.commands.CmdUdpWifiConfiguration;
import com.gardaria.transport.udp.commands.CmdUdpWifiList;
import com.gardaria.transport.udp.cross.CmdCrossConfig;

/** Two-argument lambda whose {@code id} picks the function it calls. */
public final class ScreenFunctionDispatcher implements td.f_2 {
    /**
     * Values 0 to 28 select one branch each, and any other value selects passwordLabel.
     */
    public final int id;

    public ScreenFunctionDispatcher(int id) { this.id = id; }

    /**
     * A cast fails with ClassCastException when the arguments do not match the selected branch,
     * for example a byte array sent to id 0.
     */
    @Override public Object invoke(Object p1, Object p2) {
        switch (id) {
            case 0: return ComposableSingletons$HomeManagmentScreenKt.managementLabel(
                    (z0.n_2) p1, (Integer) p2);
            case 1: return ComposableSingletons$HomeManagmentScreenKt.managementIcon(
                    (z0.n_2) p1, (Integer) p2);
            // Id 2 is the only screen-side branch whose first argument is g0.o_2 rather than
            // z0.n_2.
            case 2: return HomeManagmentScreenKt.singleColumnSpan(
                    (g0.o_2) p1, (Integer) p2);
            // Ids 3 to 12 and 14 hand the raw bytes and the device to a command's parser lambda,
            // and whatever that lambda returns becomes this call's result.
            case 3: return ((CmdDeviceDiagnostics.Companion) null)._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 4: return ((CmdHandshake.Companion) null)._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 5: return ((CmdPing.Companion) null)._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 6: return ((CmdTimeSync.Companion) null)._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 7: return CmdUdpDiagnostics.Companion._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 8: return ((CmdUdpFirmwareUpdate.Companion) null)._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            // Id 9 calls _get_slotsParser_$lambda$2 on the same companion type as id 8, an entry
            // separate from that command's parser.
            case 9: return ((CmdUdpFirmwareUpdate.Companion) null)._get_slotsParser_$lambda$2(
                    (byte[]) p1, (DiscoveredDevice) p2);
            // The hardware command's parser entry is $lambda$1, not $lambda$0 as in the other
            // parser branches.
            case 10: return ((CmdUdpHardware.Companion) null)._get_parser_$lambda$1(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 11: return CmdUdpWifiConfiguration.Companion._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 12: return CmdUdpWifiList.Companion._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            // Id 13 sits between parser ids, so the parser ids are not one contiguous range.
            case 13: return ComposableSingletons$AppWidgetKt.invokeAppWidgetContent(
                    (z0.n_2) p1, (Integer) p2);
            // Id 14 returns to the byte array and DiscoveredDevice argument shape.
            case 14: return CmdCrossConfig.Companion._get_parser_$lambda$0(
                    (byte[]) p1, (DiscoveredDevice) p2);
            case 15: return ComposableSingletons$AddAuthScreenKt.emailSignInContent(
                    (z0.n_2) p1, (Integer) p2);
            // Ids 16 to 18 call the settings screen functions, and ids 19 to 23 the sign-in
            // selection functions. All of them take the same argument types, so a wrong id raises
            // no cast error and simply returns another function's result.
            case 16: return ComposableSingletons$AppSettingsScreenKt.settingsTitleText(
                    (z0.n_2) p1, (Integer) p2);
            case 17: return ComposableSingletons$AppSettingsScreenKt.settingsIcon(
                    (z0.n_2) p1, (Integer) p2);
            case 18: return ComposableSingletons$AppSettingsScreenKt.settingsSubtitleText(
                    (z0.n_2) p1, (Integer) p2);
            case 19: return ComposableSingletons$SelectAuthKt.selectAuthTitle(
                    (z0.n_2) p1, (Integer) p2);
            case 20: return ComposableSingletons$SelectAuthKt.selectAuthIcon(
                    (z0.n_2) p1, (Integer) p2);
            case 21: return ComposableSingletons$SelectAuthKt.selectAuthDescription(
                    (z0.n_2) p1, (Integer) p2);
            case 22: return ComposableSingletons$SelectAuthKt.selectAuthButtonLabel(
                    (z0.n_2) p1, (Integer) p2);
            case 23: return ComposableSingletons$SelectAuthKt.selectAuthSpacer(
                    (z0.n_2) p1, (Integer) p2);
            case 24: return ComposableSingletons$HelpCenterScreenKt.helpCenterContent(
                    (z0.n_2) p1, (Integer) p2);
            // Ids 25 to 28 and the default all call into
            // ComposableSingletons$ConfiguratorScreenKt.
            case 25: return ComposableSingletons$ConfiguratorScreenKt.wifiNotConnectedTitle(
                    (z0.n_2) p1, (Integer) p2);
            case 26: return ComposableSingletons$ConfiguratorScreenKt.wifiNotConnectedMessage(
                    (z0.n_2) p1, (Integer) p2);
            case 27: return ComposableSingletons$ConfiguratorScreenKt.continueButton(
                    (z0.n_2) p1, (Integer) p2);
            case 28: return ComposableSingletons$ConfiguratorScreenKt.demoModeLabel(
                    (z0.n_2) p1, (Integer) p2);
            default: return ComposableSingletons$ConfiguratorScreenKt.passwordLabel(
                    (z0.n_2) p1, (Integer) p2);
        }
    }
}
