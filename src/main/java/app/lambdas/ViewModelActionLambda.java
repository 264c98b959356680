/*
 * Binds one target object. When the eleven-argument method a is called, it forwards the target
 * with those arguments to one of four handlers chosen by switchField. Branch 0 treats the target
 * as a DeviceLayoutItem for a time range picker. Branches 1, 2 and any other value treat it as a
 * view model and cast the arguments in one shared DeviceLayoutItem, Double, Boolean and Integer
 * pattern.
 */
package app.lambdas;

import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel;
import com.gardaria.core.application.device.UserProgramViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.Limit;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;
import com.gardaria.core.presentation.widgets.timepicker.PickerViewMode;

public final class ViewModelActionLambda implements td.b_2 {
    public final int switchField;
    public final Object target;

    /**
     * The target's type must agree with switchField, because the cast happens only when a is
     * called, not at construction.
     */
    public ViewModelActionLambda(Object obj, int i) {
        this.switchField = i;
        this.target = obj;
    }

    @Override
    public final Object a(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9, Object obj10, Object obj11) {
        int i = this.switchField;
        // Despite the local name, this holds whatever target was captured, and each branch casts
        // it differently.
        Object userDevice = this.target;
        switch (i) {
            case 0:
                return PickerSliderWidgetKt.showTimeRangePicker((DeviceLayoutItem) userDevice, (String) obj, (Limit) obj2, (Double) obj3, (td.d_2) obj4, (td.a) obj5, (PickerViewMode) obj6, (td.g_2) obj7, (td.g_2) obj8, (td.g_2) obj9, (z0.n_2) obj10, (Integer) obj11);
            case 1:
                // The three view model branches read arguments identically, so the same argument
                // list serves any of them and only switchField decides which view model type is
                // cast.
                return UserProgramViewModel.handleDeviceLayoutAction((UserProgramViewModel) userDevice, (DeviceLayoutItem) obj, (Double) obj2, (Boolean) obj3, (Boolean) obj4, (Boolean) obj5, (Boolean) obj6, (Boolean) obj7, (Boolean) obj8, (Boolean) obj9, (Integer) obj10, (Boolean) obj11);
            case 2:
                return ScheduleEditorViewModel.handleDeviceLayoutAction((ScheduleEditorViewModel) userDevice, (DeviceLayoutItem) obj, (Double) obj2, (Boolean) obj3, (Boolean) obj4, (Boolean) obj5, (Boolean) obj6, (Boolean) obj7, (Boolean) obj8, (Boolean) obj9, (Integer) obj10, (Boolean) obj11);
            default:
                return AddUserPresetViewModel.invokeHandleAction((AddUserPresetViewModel) userDevice, (DeviceLayoutItem) obj, (Double) obj2, (Boolean) obj3, (Boolean) obj4, (Boolean) obj5, (Boolean) obj6, (Boolean) obj7, (Boolean) obj8, (Boolean) obj9, (Integer) obj10, (Boolean) obj11);
        }
    }
}
