/*
 * Reacts to each device item a flow hands to emit: when a non-null item's device token is no
 * longer valid, it sends AuthRequiredError into the view model's event flow, and otherwise it
 * returns the unit value at once.
 */
package com.gardaria.core.application.device;

import com.gardaria.core.data.model.UserDeviceItem;

import Id.k_2;
import ed.H_2;
import kotlin.coroutines.c_2;

public final class AuthCheckCollector implements k_2 {

    public final DeviceViewModel viewModel;

    public AuthCheckCollector(DeviceViewModel deviceViewModel) {
        this.viewModel = deviceViewModel;
    }

    @Override
    public final Object emit(Object obj, c_2 continuation) {
        UserDeviceItem userDeviceItem = (UserDeviceItem) obj;
        H_2 unit = H_2.a;
        // An item whose token is no longer valid asks the UI for a new login
        if (userDeviceItem != null && !userDeviceItem.getUserDevice().isTokenValid()) {
            Object object = this.viewModel._eventsFlow.emit(DeviceViewModel.Event.AuthRequiredError.INSTANCE, continuation);
            // Passing the suspension marker back lets the caller resume this emit later instead of
            // treating it as finished.
            if (object == jd.a.COROUTINE_SUSPENDED) {
                return object;
            }
        }
        return unit;
    }
}
