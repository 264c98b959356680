/*
 * Serves two unrelated callers: a shortcut button among the widget shortcuts and an
 * update-progress body on the firmware screen. The constructor chosen sets both variant and the
 * type held in data: AppWidgetShortcutData for 0, ConfiguratorResourcesData for 1. invoke casts
 * data back to that type before forwarding it with the other fields and its two arguments.
 */
package app.widget.coroutine;

import com.ixleto.iot.domain.appwidget.AppWidgetShortcutData;
import com.ixleto.iot.presentation.appwidget.widget.ShortcutsKt;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData;

import td.f_2;

import z0.n_2;

public final class ShortcutsFirmwareContent implements f_2 {
    // Selects which composable body invoke() delegates to.
    public final int variant;
    /**
     * Typed as Object so one field can hold either payload; its real type is fixed by the
     * constructor.
     */
    public final Object data;
    public final boolean isEnabled;
    public final String title;
    public final float progress;
    public final int changed;

    /**
     * Sets variant 0. This constructor takes title, data, progress, isEnabled, while the other
     * takes data, isEnabled, title, progress.
     */
    public ShortcutsFirmwareContent(String title, AppWidgetShortcutData appWidgetShortcutData, float progress, boolean isEnabled, int changed) {
        this.variant = 0;
        this.title = title;
        this.data = appWidgetShortcutData;
        this.progress = progress;
        this.isEnabled = isEnabled;
        this.changed = changed;
    }

    /**
     * Sets variant 1, which invoke handles in its default branch.
     */
    public ShortcutsFirmwareContent(ConfiguratorResourcesData configuratorResourcesData, boolean isEnabled, String title, float progress, int changed) {
        this.variant = 1;
        this.data = configuratorResourcesData;
        this.isEnabled = isEnabled;
        this.title = title;
        this.progress = progress;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The two targets also order their parameters differently: title comes first for the
        // shortcut button, the resources data first for the firmware call.
        switch (this.variant) {
            case 0:
                n_2 composer = (n_2) obj;
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsKt.recomposeShortcutButton(this.title, (AppWidgetShortcutData) this.data, this.progress, this.isEnabled, this.changed, composer, intValue);
            default:
                n_2 composer2 = (n_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return FirmwareScreenKt.invokeUpdateProgress((ConfiguratorResourcesData) this.data, this.isEnabled, this.title, this.progress, this.changed, composer2, intValue2);
        }
    }
}
