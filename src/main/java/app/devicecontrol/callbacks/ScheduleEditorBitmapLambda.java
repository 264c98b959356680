/*
 * Re-invokes one of two composables with the arguments captured when it was built; it is called
 * with a Composer and a boxed int. The constructor that is used fixes kind: the modifier and
 * bitmap constructor sets 0 and routes to the shortcut widget, and the two-list constructor sets 1
 * and routes to the schedule shortcuts. The Object fields are shared by both shapes, so their
 * names fit only the first shape, and each branch casts them back to the types its constructor
 * stored.
 */
package app.devicecontrol.callbacks;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.gardaria.core.data.model.NetworkImageSource;

import java.util.List;

import app.compose.theme.PanelConfig;

import graphics.ShortcutState;
import graphics.ShortcutStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScheduleEditorBitmapLambda implements Function2 {
    // 0: shortcut widget body, 1: schedule editor body; the object fields are shared by both
    public final int kind;
    public final Object $this_null;
    public final Object $bitmap;
    public final Object $viewModel;
    public final Object $width;
    public final Object $value;
    public final int $size;
    public final int $topPadding;
    public final int $bottomPadding;

    /**
     * Stores the shortcut widget arguments in the same order in which recomposeShortcutWidget
     * receives them.
     */
    public ScheduleEditorBitmapLambda(Modifier modifier, Bitmap bitmap, ShortcutState shortcutState, ShortcutStyle shortcutStyle, NetworkImageSource networkImageSource, int i5, int i10, int i11) {
        this.kind = 0;
        this.$this_null = modifier;
        this.$bitmap = bitmap;
        this.$viewModel = shortcutState;
        this.$width = shortcutStyle;
        this.$value = networkImageSource;
        this.$size = i5;
        this.$topPadding = i10;
        this.$bottomPadding = i11;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument arrives boxed and is unboxed before it is forwarded.
                int intValue = ((Integer) obj2).intValue();
                return ShortcutsPanelWidgetKt.recomposeShortcutWidget((Modifier) this.$this_null, (Bitmap) this.$bitmap, (ShortcutState) this.$viewModel, (ShortcutStyle) this.$width, (NetworkImageSource) this.$value, this.$size, this.$topPadding, this.$bottomPadding, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                // Every kind other than 0 ends here. The casts must match what the second
                // constructor stored: for example, $viewModel holds the PanelConfig and $width
                // holds the Function0. Changing that constructor therefore needs the same change
                // here, or recomposition fails with a ClassCastException.
                return ScheduleEditorScreenKt.recomposeScheduleShortcuts((List) this.$this_null, (List) this.$bitmap, this.$size, (PanelConfig) this.$viewModel, this.$topPadding, (Function0) this.$width, (Function1) this.$value, this.$bottomPadding, composer2, intValue2);
        }
    }

    /**
     * Stores the schedule shortcut arguments by slot rather than by meaning. $size, $topPadding
     * and $bottomPadding take the three ints in the order they are passed.
     */
    public ScheduleEditorBitmapLambda(List list, List list2, int i5, PanelConfig panelConfig, int i10, Function0 function0, Function1 function1, int i11) {
        this.kind = 1;
        this.$this_null = list;
        this.$bitmap = list2;
        this.$size = i5;
        this.$viewModel = panelConfig;
        this.$topPadding = i10;
        this.$width = function0;
        this.$value = function1;
        this.$bottomPadding = i11;
    }
}
