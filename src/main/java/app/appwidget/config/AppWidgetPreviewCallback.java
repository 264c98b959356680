/*
 * Adapts a two-argument call from the Compose runtime into one of two preview composables in
 * AWSettingsPreviewKt. The constructor captures the row and column ids, layout item, device,
 * preview state and grid size once. invoke then forwards them unchanged, followed by the Composer
 * and int it receives, so both targets get the same inputs.
 */
package app.appwidget.config;

import M0.s_2;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsPreviewKt;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;

import td.Function2;

import z0.Composer;

public final class AppWidgetPreviewCallback implements Function2 {
    // Selects which preview composable this callback renders.
    public final int kind;
    public final long rowId;
    public final long columnId;
    public final DeviceLayoutItem layoutItem;
    public final Device device;
    public final s_2 previewState;
    public final int gridWidth;
    public final int gridHeight;

    /**
     * The selector is the last argument but is stored first; every other argument keeps its
     * position when invoke forwards it.
     */
    public AppWidgetPreviewCallback(long j, long j2, DeviceLayoutItem deviceLayoutItem, Device device, s_2 previewState, int i, int i2, int i3) {
        this.kind = i3;
        this.rowId = j;
        this.columnId = j2;
        this.layoutItem = deviceLayoutItem;
        this.device = device;
        this.previewState = previewState;
        this.gridWidth = i;
        this.gridHeight = i2;
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.kind;
        long j = this.rowId;
        long j2 = this.columnId;
        DeviceLayoutItem deviceLayoutItem = this.layoutItem;
        Device device = this.device;
        s_2 previewState = this.previewState;
        int i3 = this.gridWidth;
        int i4 = this.gridHeight;
        // Kind 0 renders shortcutsPreviewContent; any other value, such as 1 or -1, falls through
        // to shortcutsPreviewEntry.
        switch (i2) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return AWSettingsPreviewKt.shortcutsPreviewContent(j, j2, deviceLayoutItem, device, previewState, i3, i4, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return AWSettingsPreviewKt.shortcutsPreviewEntry(j, j2, deviceLayoutItem, device, previewState, i3, i4, composer2, intValue2);
        }
    }
}
