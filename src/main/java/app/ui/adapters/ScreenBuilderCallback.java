/*
 * Three-argument callback that dispatches by caseIndex to one of five builders, reusing two Object
 * slots and one int for different types. Indexes 0, 1, 3 and the default branch run composable
 * content with a scope or modifier, a composer and an unboxed change int. Index 2 treats the call
 * arguments as two ints and a List. It passes them, with a String array and an ArrayList, to a
 * Room column resolver. The typed constructors fix the index matching what they store; the general
 * one takes the index from its caller.
 */
package app.ui.adapters;

import androidx.room.AmbiguousColumnResolver;

import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.gardaria.core.data.model.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import layout.ColumnScope;
import layout.RowScope;

import runtime.AccessControlState;
import runtime.ComposeState;
import runtime.Composer;

import ui.Modifier;

public final class ScreenBuilderCallback implements Function3 {
    public final Object arg0;

    public final int caseIndex;

    public final Object arg1;

    public final int intArg;

    /**
     * General form: arg0 must be a String for index 0 or a Device for the default branch, since
     * invoke casts it that way.
     */
    public ScreenBuilderCallback(Serializable arg0, int intArg, Object arg1, int caseIndex) {
            super();
            this.caseIndex = caseIndex;
            this.arg0 = arg0;
            this.intArg = intArg;
            this.arg1 = arg1;
    }

    /**
     * For index 1, invoke reads arg0 as a ComposeState and arg1 as an AccessControlState.
     */
    public ScreenBuilderCallback(AccessControlState first, AccessControlState second, int intArg) {
        super();
        this.caseIndex = 1;
        this.intArg = intArg;
        this.arg0 = first;
        this.arg1 = second;
    }

    /**
     * Index 3 stores the label in arg0 and the click handler in arg1, the reverse of the parameter
     * order.
     */
    public ScreenBuilderCallback(Function0 onClick, String label, int intArg) {
        super();
        this.caseIndex = 3;
        this.arg1 = onClick;
        this.arg0 = label;
        this.intArg = intArg;
    }

    /**
     * Index 2 builds the column-resolver case; last becomes the int passed before the two
     * call-supplied ints.
     */
    public ScreenBuilderCallback(String[] first, ArrayList second, int last) {
            super();
            this.caseIndex = 2;
            this.arg0 = first;
            this.arg1 = second;
            this.intArg = last;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        Composer composer;
        // Indexes other than 0 to 3 take the default device branch.
        switch(this.caseIndex) {
            case 0:
                ColumnScope contentScope = (ColumnScope)first;
                composer = (Composer)second;
                int changed = ((Number)third).intValue();
                return WidgetsKt.invokeScreenContentBody((String)this.arg0, intArg, (Function2)this.arg1, contentScope, composer, changed);
            case 1:
                ColumnScope expendablesScope = (ColumnScope)first;
                composer = (Composer)second;
                int changed1 = ((Number)third).intValue();
                return ExpendablesScreenKt.expendablesScreenContent((int)this.intArg, (ComposeState)this.arg0, (AccessControlState)this.arg1, expendablesScope, composer, changed1);
            case 2:
                // Example: invoke(3, 7, list) passes intArg, then 3, then 7, then list to the
                // resolver.
                int intValue = ((Number)first).intValue();
                int intValue1 = ((Number)second).intValue();
                List list = (List)third;
                return AmbiguousColumnResolver.b((String[]) this.arg0, (ArrayList)this.arg1, intArg, intValue, intValue1, list);
            case 3:
                RowScope rowScope = (RowScope)first;
                composer = (Composer)second;
                int changed3 = ((Number)third).intValue();
                // Argument order is restored here: the click handler from arg1 comes first and the
                // label from arg0 second.
                return ScheduleEditorScreenKt.scheduleEditorItem((Function0) this.arg1, (String)this.arg0, intArg, rowScope, composer, changed3);
            default:
                Modifier modifier = (Modifier)first;
                Composer composer1 = (Composer)second;
                int changed4 = ((Number)third).intValue();
                return DeviceCategoriesScreenKt.composeDeviceInCategoryItem((Device)this.arg0, intArg, (ComposeState) this.arg1, modifier, composer1, changed4);
        }

    }
}
