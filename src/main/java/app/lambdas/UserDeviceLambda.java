/*
 * Pairs an int with a target object and forwards both, along with invoke's argument, to one of
 * three calls. switchField decides both the call and how target is cast.
 */
package app.lambdas;

import androidx.room.AmbiguousColumnResolver;

import com.gardaria.core.data.db.dao.UserDeviceDao_Impl;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;

import java.util.ArrayList;
import java.util.List;

public final class UserDeviceLambda implements td.d_2 {
    // Selects the call made by invoke; target holds a different type per branch.
    public final int switchField;
    public final int value;
    public final Object target;

    /**
     * target must match the branch: a one-argument callback for 0, an ArrayList for 1, and a
     * UserDeviceDao_Impl for any other value. The cast happens only at invoke, not here.
     */
    public UserDeviceLambda(Object obj, int i, int i2) {
        this.switchField = i2;
        this.value = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i2 = this.value;
        Object obj2 = this.target;
        switch (this.switchField) {
            case 0:
                return PickerSliderWidgetKt.invokeWithOffset(i2, (td.d_2) obj2, ((Integer) obj).intValue());
            case 1:
                // The ArrayList constructor always sets 1, so this cast matches what it stored;
                // the general constructor reaches here too when given 1.
                ArrayList items = (ArrayList) obj2;
                return AmbiguousColumnResolver.a(items, i2, (List) obj);
            default:
                return UserDeviceDao_Impl.runSelectFirstByDeviceType(i2, (UserDeviceDao_Impl) obj2, (E3.a) obj);
        }
    }

    /**
     * Behaves the same as the general constructor called with switchField 1.
     */
    public UserDeviceLambda(ArrayList arrayList, int i) {
        this.switchField = 1;
        this.target = arrayList;
        this.value = i;
    }
}
