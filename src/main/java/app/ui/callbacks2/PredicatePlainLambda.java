/*
 * Adapts an IndexedLambda to java.util.function.Predicate. test hands the stored function and the
 * tested item to a UI test helper for kind 0, or to a schedule room helper for any other kind, and
 * returns the helper's boolean.
 */
package app.ui.callbacks2;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class PredicatePlainLambda implements Predicate {

    public final Function1 target;
    public final int kind;

    @Override
    public final boolean test(Object item) {
        int kind = this.kind;
        // target is declared as Function1 but is cast to IndexedLambda on every test, so any other
        // Function1 throws ClassCastException on the first call.
        IndexedLambda indexedLambda = (IndexedLambda) this.target;
        switch (kind) {
            case 0:
                return UiTestSettingsScreenKt.testItem(indexedLambda, item);
            default:
                return ScheduleEditorScreenKt.testRoom(indexedLambda, item);
        }
    }

    public PredicatePlainLambda(Function1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
