/*
 * Holds six values captured when the lambda is built and, on each two-argument invoke, passes them
 * with the two call arguments to one of three screen functions chosen by kind. The constructor
 * fixes both the captured values and kind, and every field is final, so neither changes afterward.
 */
package app.compose.lambdas;

import android.content.Context;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.ixleto.iot.presentation.profile.management.EditLocationDialogSettings;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.widgets.searchView.SearchState;

import td.d_2;

import z0.Q0_2;
import z0.c0_2;

/**
 * Two-argument lambda holding six captured values; {@code kind} is set by the constructor used and
 * picks the function they are passed to.
 */
public final class CapturedArgsLambda implements td.f_2 {
    public final int kind;
    public final Object a0;
    public final Object a1;
    public final Object a2;
    public final Object a3;
    public final Object a4;
    public final Object a5;

    /**
     * Sets kind to 0. secondText is stored in a2 and onFirstTextChange in a3, the reverse of their
     * parameter positions.
     */
    public CapturedArgsLambda(EditLocationDialogSettings settings, String firstText, d_2 onFirstTextChange,
            String secondText, d_2 onSecondTextChange, td.a action) {
        kind = 0;
        a0 = settings;
        a1 = firstText;
        a3 = onFirstTextChange;
        a2 = secondText;
        a4 = onSecondTextChange;
        a5 = action;
    }

    /**
     * Stores the arguments in field order with the caller's kind. Kind 1 selects
     * filteredDeviceList, and any value other than 0 or 1 selects showConfirmDialog.
     */
    public CapturedArgsLambda(Object a0, Object a1, c0_2 a2, Object a3, c0_2 a4, Object a5, int kind) {
        this.kind = kind;
        this.a0 = a0;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
    }

    @Override public Object invoke(Object p1, Object p2) {
        switch (kind) {
            // Passes a3 before a2, which restores the first constructor's parameter order. Each
            // cast throws ClassCastException if a captured value's type does not match the chosen
            // case.
            case 0: return HomeManagmentScreenKt.editLocationDialogContent(
                    (EditLocationDialogSettings) a0, (String) a1, (d_2) a3, (String) a2,
                    (d_2) a4, (td.a) a5, (z0.n_2) p1, (Integer) p2);
            case 1: return AddDeviceScreenKt.filteredDeviceList(
                    (Q0_2) a0, (SearchState) a1, (c0_2) a2, (MainActivity) a3,
                    (c0_2) a4, (td.f_2) a5, (z0.n_2) p1, (Integer) p2);
            default: return CommunityTestWidgetKt.showConfirmDialog(
                    (Fd.D_2) a0, (DeviceManager) a1, (c0_2) a2, (c0_2) a3,
                    (c0_2) a4, (Context) a5, (z0.n_2) p1, (Integer) p2);
        }
    }
}
