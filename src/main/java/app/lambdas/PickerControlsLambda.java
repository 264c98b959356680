/*
 * Holds one fixed argument list for the picker slider widget and replays it into one of four
 * composable calls chosen by switchField, appending the two values supplied to invoke. All four
 * branches pass the captured fields in the same order, so only the called method differs. Values
 * 0, 1 and 2 pick the dialog, panel and row variants, and any other value runs
 * rerunPickerSliderDialog.
 */
package app.lambdas;

import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;

import z0.Q0_2;

public final class PickerControlsLambda implements td.f_2 {
    public final int switchField;
    public final String title;
    public final DeviceLayoutItem item;
    public final Device device;
    public final Q0_2 firstState;
    public final Q0_2 secondState;
    public final td.d_2 valueCallback;
    public final td.a action;
    public final td.b_2 itemOperation;
    public final int changed;

    /**
     * The last argument selects the branch and the one before it becomes changed. Swapping them
     * silently changes the result: (…, 5, 1) runs the panel with changed 5, while (…, 1, 5) runs
     * rerunPickerSliderDialog with changed 1.
     */
    public PickerControlsLambda(String str, DeviceLayoutItem deviceLayoutItem, Device device, Q0_2 composeState, Q0_2 composeState2, td.d_2 function1, td.a function0, td.b_2 operation, int i, int i2) {
        this.switchField = i2;
        this.title = str;
        this.item = deviceLayoutItem;
        this.device = device;
        this.firstState = composeState;
        this.secondState = composeState2;
        this.valueCallback = function1;
        this.action = function0;
        this.itemOperation = operation;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second invoke argument is unboxed in every branch, so it must be a non-null Integer.
        switch (this.switchField) {
            case 0:
                return PickerSliderWidgetKt.resumePickerSliderDialog(this.title, this.item, this.device, this.firstState, this.secondState, this.valueCallback, this.action, this.itemOperation, this.changed, (z0.n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return PickerSliderWidgetKt.resumePickerSliderPanel(this.title, this.item, this.device, this.firstState, this.secondState, this.valueCallback, this.action, this.itemOperation, this.changed, (z0.n_2) obj, ((Integer) obj2).intValue());
            case 2:
                return PickerSliderWidgetKt.resumePickerSliderRow(this.title, this.item, this.device, this.firstState, this.secondState, this.valueCallback, this.action, this.itemOperation, this.changed, (z0.n_2) obj, ((Integer) obj2).intValue());
            default:
                return PickerSliderWidgetKt.rerunPickerSliderDialog(this.title, this.item, this.device, this.firstState, this.secondState, this.valueCallback, this.action, this.itemOperation, this.changed, (z0.n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
