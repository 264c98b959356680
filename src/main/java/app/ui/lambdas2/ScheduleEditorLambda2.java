/*
 * Holds the values for one of two calls, a map menu dialog (selector 0) or a schedule editor
 * function (selector 1), and runs it later with a Composer and an Integer. Two slots change type
 * with the selector: val$text holds a String or a List, and val$onClickVideoCard holds a Function2
 * or a G3_2.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import java.util.List;

import app.compose.theme.G3_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScheduleEditorLambda2 implements Function2 {
    public final int selector;
    public final Object val$text;
    public final Object val$onClickVideoCard;
    public final Function1 val$footerItem;
    public final int modifier;
    public final long updateChangedFlags;
    public final Function0 val$onDismiss;

    /**
     * This constructor always sets selector 0. The long is stored as updateChangedFlags and the
     * int as modifier, which the map menu call receives first and sixth.
     */
    public ScheduleEditorLambda2(long j, String str, Function2 function2, Function0 function0, Function1 function1, int i) {
        this.selector = 0;
        this.updateChangedFlags = j;
        this.val$text = str;
        this.val$onClickVideoCard = function2;
        this.val$onDismiss = function0;
        this.val$footerItem = function1;
        this.modifier = i;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        int i = this.selector;
        switch (i) {
            case 0:
                return MapScreenKt.MapMenuDialog2(updateChangedFlags, (String) val$text, (Function2) val$onClickVideoCard, val$onDismiss, val$footerItem, modifier, (Composer) obj, (Integer) obj2);
            default:
                return ScheduleEditorScreenKt.scheduleEditorRestartLambda((List) val$text, (G3_2) val$onClickVideoCard, updateChangedFlags, val$onDismiss, val$footerItem, modifier, (Composer) obj, (Integer) obj2);
        }
    }

    /**
     * This constructor always sets selector 1, so the default branch finds the List and G3_2 it
     * casts to.
     */
    public ScheduleEditorLambda2(List list, G3_2 panelConfig, long j, Function0 function0, Function1 function1, int i) {
        this.selector = 1;
        this.val$text = list;
        this.val$onClickVideoCard = panelConfig;
        this.updateChangedFlags = j;
        this.val$onDismiss = function0;
        this.val$footerItem = function1;
        this.modifier = i;
    }
}
