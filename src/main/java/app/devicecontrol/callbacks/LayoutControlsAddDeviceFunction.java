/*
 * Packs two unrelated argument sets into one class. Variant 0 carries the layout-controls column
 * arguments and variant 1 the add-device column arguments, and the Object-typed fields hold
 * whichever set the chosen constructor received. invoke casts each field to the type that
 * variant's target expects, so a field's meaning depends entirely on the variant. Changing what
 * either constructor stores requires changing the matching casts in invoke, or the call throws
 * ClassCastException when the content is invoked.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.manual.LayoutControlsScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.widgets.searchView.SearchState;

import java.util.List;

import td.d_2;

import z0.Q0_2;
import z0.c0_2;

/**
 * Composable callback; {@code variant} selects which content it renders.
 * The Object fields hold different types depending on the variant.
 */
public final class LayoutControlsAddDeviceFunction implements td.g_2 {
    /**
     * Only 0 or 1, fixed by which constructor ran; the field is final.
     */
    public final int variant;
    /**
     * Holds the item List for variant 0 or the SearchState for variant 1.
     */
    public final Object itemsOrSearch;
    public final c0_2 state;
    /**
     * Holds the f0.C_2 list state for variant 0 or the MainActivity for variant 1.
     */
    public final Object listStateOrActivity;
    public final Object deviceViewModelOrState;
    public final Q0_2 secondState;
    public final Object userViewModelOrState;
    public final Q0_2 thirdState;
    /**
     * Holds the HistoryViewModel for variant 0 or a td.f_2 content callback for variant 1.
     */
    public final Object historyViewModelOrCallback;
    public final Object layoutItemActionOrState;
    public final Object callbackOrState;

    /**
     * Sets variant 1. Overload resolution tells this constructor from the other by its first
     * parameter, a SearchState rather than a c0_2.
     */
    public LayoutControlsAddDeviceFunction(SearchState searchState, c0_2 state, MainActivity activity, c0_2 deviceState, c0_2 secondState, c0_2 userState, c0_2 thirdState, td.f_2 content, c0_2 actionState, c0_2 callbackState) {
        this.variant = 1;
        this.itemsOrSearch = searchState;
        this.state = state;
        this.listStateOrActivity = activity;
        this.deviceViewModelOrState = deviceState;
        this.secondState = secondState;
        this.userViewModelOrState = userState;
        this.thirdState = thirdState;
        this.historyViewModelOrCallback = content;
        this.layoutItemActionOrState = actionState;
        this.callbackOrState = callbackState;
    }

    @Override
    public final Object invoke(Object arg, Object arg3, Object arg4) {
        // The default written first still covers only values other than 0. Case 0 has an empty
        // body and leaves the switch to reach the layout-controls return below.
        switch (variant) {
            default: {
                return AddDeviceScreenKt.addDeviceColumnContent((SearchState) this.itemsOrSearch, this.state, (MainActivity) this.listStateOrActivity, (c0_2) this.deviceViewModelOrState, this.secondState, (c0_2) this.userViewModelOrState, this.thirdState, (td.f_2) this.historyViewModelOrCallback, (Q0_2) this.layoutItemActionOrState, (c0_2) this.callbackOrState, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
            }
            case 0: 
        }
        return LayoutControlsScreenKt.layoutControlsColumnContent(this.state, this.secondState, this.thirdState, (List) this.itemsOrSearch, (f0.C_2) this.listStateOrActivity, (DeviceViewModel) this.deviceViewModelOrState, (UserViewModel) this.userViewModelOrState, (HistoryViewModel) this.historyViewModelOrCallback, (HandleDeviceLayoutItemAction) this.layoutItemActionOrState, (d_2) this.callbackOrState, (d0.s_2) arg, (z0.n_2) arg3, (Integer) arg4);
    }

    public LayoutControlsAddDeviceFunction(c0_2 state, c0_2 secondState, c0_2 thirdState, List items, f0.C_2 listState, DeviceViewModel deviceViewModel, UserViewModel userViewModel, HistoryViewModel historyViewModel, HandleDeviceLayoutItemAction layoutItemAction, d_2 callback) {
        this.variant = 0;
        this.state = state;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.itemsOrSearch = items;
        this.listStateOrActivity = listState;
        this.deviceViewModelOrState = deviceViewModel;
        this.userViewModelOrState = userViewModel;
        this.historyViewModelOrCallback = historyViewModel;
        this.layoutItemActionOrState = layoutItemAction;
        this.callbackOrState = callback;
    }
}
