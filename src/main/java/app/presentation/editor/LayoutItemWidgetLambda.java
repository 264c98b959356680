/*
 * Captures one layout item and exposes it as a Function2 that renders its title or its label with
 * the composer and change mask Compose supplies.
 */
package app.presentation.editor;

import androidx.compose.runtime.Composer;

import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.step.editor.EditWidgetKt;

import kotlin.jvm.functions.Function2;

public final class LayoutItemWidgetLambda implements Function2 {
    // 0 renders the title, otherwise the label
    public final int variant;
    public final DeviceLayoutItem layoutItem;

    public LayoutItemWidgetLambda(DeviceLayoutItem layoutItem, int variant) {
        this.variant = variant;
        this.layoutItem = layoutItem;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // Unboxed to int, so a null second argument throws NullPointerException here.
        int changed = (Integer) obj2;
        DeviceLayoutItem layoutItem = this.layoutItem;
        switch (variant) {
            case 0:
                return EditWidgetKt.renderItemTitle(layoutItem,
                        composer,
                        changed);
            // Every variant other than 0, including negative values, renders the label.
            default:
                return EditWidgetKt.renderItemLabel(layoutItem,
                        composer,
                        changed);
        }
    }
}
