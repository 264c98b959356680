/*
 * Wraps a single action into a three-argument content body and routes it to one of seven screens
 * chosen by kind. Each case casts the first argument to the scope type its screen takes: d0.s_2
 * for the configurator pieces, f0.c_2 for the user save selection, d0.c_2 for the two row bodies
 * and M0.s_2 for the story screen. A caller must therefore match the scope type to the kind.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.device.scales.SelectUserSaveScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;

import d0.c0_2;

/** Scoped composable content; {@code kind} selects which screen body it forwards to. */
public final class ScreenContentLambda implements td.g_2 {
    public final int kind;
    public final td.a action;

    /**
     * Unlike the other adapters in this package, kind comes first in the constructor, before the
     * action.
     */
    public ScreenContentLambda(int kind, td.a action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object a, Object b, Object c) {
        // Kinds 0 to 5 have their own cases; 6 and any other value fall to the story screen.
        switch (kind) {
            case 0: {
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorFrame(action, scope, composer, changed);
            }
            case 1: {
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorTop(action, scope, composer, changed);
            }
            case 2: {
                d0.s_2 scope = (d0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return ConfiguratorScreenKt.renderConfiguratorPanel(action, scope, composer, changed);
            }
            case 3: {
                f0.c_2 scope = (f0.c_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return SelectUserSaveScreenKt.renderSelectUserSave(action, scope, composer, changed);
            }
            case 4: {
                // c0_2 here is the imported d0.c_2, not the z0.c_2 used elsewhere in this package.
                c0_2 scope = (c0_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return NotificationSettingsScreenKt.notificationSettingsRowContent(action, scope, composer, changed);
            }
            case 5: {
                c0_2 scope = (c0_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return AddDeviceScreenKt.addDeviceRowContent(action, scope, composer, changed);
            }
            default: {
                // The story body takes an M0.s_2 scope, so a caller that passes any other scope
                // type with an unmatched kind fails here with ClassCastException.
                M0.s_2 scope = (M0.s_2) a;
                z0.n_2 composer = (z0.n_2) b;
                int changed = (Integer) c;
                return StoryScreenKt.storyScreenContent(action, scope, composer, changed);
            }
        }
    }
}
