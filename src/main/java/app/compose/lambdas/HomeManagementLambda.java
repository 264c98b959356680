/*
 * Holds thirteen values captured at construction. When invoked with three arguments, it forwards
 * all thirteen unchanged, plus those three arguments, to one of two HomeManagmentScreenKt
 * functions chosen by caseIndex. The constructor only stores references, and all the work happens
 * in invoke, which casts the first two arguments and casts the third to Integer before the call.
 * All fields are final, so one instance can be invoked any number of times with the same captures.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1;
import com.gardaria.core.api.UserDeviceManager;

import z0.Q0_2;
import z0.Z_2;

/** Three-argument composable lambda for the home management screen; {@code caseIndex} selects the content. */
public final class HomeManagementLambda implements td.g_2 {
    public final int caseIndex;
    public final g0.D_2 captured1;
    public final Q0_2 captured2;
    public final HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1 captured3;
    public final M0.s_2 captured4;
    public final Fd.D_2 captured5;
    public final UserDeviceManager captured6;
    public final M0.s_2             captured7;
    public final M0.s_2             captured8;
    public final M0.s_2             captured9;
    public final M0.s_2             captured10;
    public final M0.s_2             captured11;
    public final M0.s_2             captured12;
    public final Z_2                captured13;

    /**
     * Parameters map one-to-one onto captured1 through captured13 in declaration order, with
     * caseIndex last. Swapping two parameters of the same type, such as the seven M0.s_2 ones,
     * still compiles but hands the wrong value to the target.
     */
    public HomeManagementLambda(g0.D_2     mainListState,
                                Q0_2                                              homeUpdating,
                                HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1 itemClickListener,
                                M0.s_2 drawerState, Fd.D_2 scope,
                                UserDeviceManager groupsManager,
                                M0.s_2 forbiddenZones,
                                M0.s_2                            callFunctionOfLambdas,
                                M0.s_2                            onMenuItemClick,
                                M0.s_2                            toggleWakeMode,
                                M0.s_2                            showEditDialog,
                                M0.s_2                            showDeleteDialog,
                                Z_2                               locationToDelete,
                                int caseIndex) {
        this.caseIndex = caseIndex;
        this.captured1 = mainListState;
        this.captured2 = homeUpdating;
        this.captured3 = itemClickListener;
        this.captured4 = drawerState;
        this.captured5 = scope;
        this.captured6 = groupsManager;
        this.captured7 = forbiddenZones;
        this.captured8 = callFunctionOfLambdas;
        this.captured9 = onMenuItemClick;
        this.captured10 = toggleWakeMode;
        this.captured11 = showEditDialog;
        this.captured12 = showDeleteDialog;
        this.captured13 = locationToDelete;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Only 0 is tested explicitly, so every other value, including negative ones, falls to the
        // default branch.
        switch (this.caseIndex) {
            case 0:
                // The casts are checked at call time, so an argument of another type throws
                // ClassCastException here rather than inside the target; p3 goes through as an
                // Integer.
                d0.s_2 p0 = (d0.s_2) p1;
                z0.n_2 p03 = (z0.n_2) p2;
                return HomeManagmentScreenKt.homeManagementDraggableContent(
                    captured1, captured2,
                    captured3, captured4,
                    captured5, captured6,
                    captured7, captured8,
                    captured9, captured10,
                    captured11, captured12,
                    captured13, p0, p03, (Integer) p3);
            default:
                d0.s_2 p04 = (d0.s_2) p1;
                z0.n_2 p05 = (z0.n_2) p2;
                // Passes the same thirteen captures in the same order as case 0, so the two
                // branches differ only in which function receives them.
                return HomeManagmentScreenKt.homeManagementCommonContent(
                    captured1, captured2,
                    captured3,
                    captured4, captured5,
                    captured6, captured7,
                    captured8, captured9,
                    captured10, captured11,
                    captured12, captured13,
                    p04, p05, (Integer) p3);
        }
    }
}
