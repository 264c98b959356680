/*
 * Packages a tile's inputs into a two-argument function: an element, its DeviceLayoutItem, three
 * Q0_2 values, a UserViewModel, an action and two int flags. invoke forwards them, followed by the
 * Composer and int it is called with, to one of three ContainerTileKt renderers. The variant
 * chosen at construction decides which: 0 calls renderTile, 1 calls renderTileContent, and
 * anything else calls renderTileFrame. Every renderer receives the same eleven arguments in the
 * same order.
 */
package ui.composables;

import M0.s_2;

import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.widgets.layouts.ContainerTileKt;

import td.Function0;
import td.Function2;

import z0.Composer;
import z0.Q0_2;

public final class ContainerTileLambda implements Function2 {
    // selects which call invoke performs
    public final int variant;
    public final s_2 element;
    public final DeviceLayoutItem deviceLayoutItem;
    public final Q0_2 firstState;
    public final Q0_2 secondState;
    public final Q0_2 thirdState;
    public final UserViewModel userViewModel;
    public final Function0 action;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The trailing ints map as i to changedFlags, i2 to defaultFlags and i3 to variant. For
     * example, (..., 0, 2, 1) stores changedFlags 0 and defaultFlags 2 and selects
     * renderTileContent.
     */
    public ContainerTileLambda(s_2 element, DeviceLayoutItem deviceLayoutItem, Q0_2 firstState, Q0_2 secondState, Q0_2 thirdState, UserViewModel userViewModel, Function0 function0, int i, int i2, int i3) {
        this.variant = i3;
        this.element = element;
        this.deviceLayoutItem = deviceLayoutItem;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.userViewModel = userViewModel;
        this.action = function0;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                return ContainerTileKt.renderTile(this.element, this.deviceLayoutItem, this.firstState, this.secondState, this.thirdState, this.userViewModel, this.action, this.changedFlags, this.defaultFlags, (Composer) p0, ((Integer) p1).intValue());
            case 1:
                return ContainerTileKt.renderTileContent(this.element, this.deviceLayoutItem, this.firstState, this.secondState, this.thirdState, this.userViewModel, this.action, this.changedFlags, this.defaultFlags, (Composer) p0, ((Integer) p1).intValue());
            // Covers variant 2 and any other value outside 0 and 1.
            default:
                return ContainerTileKt.renderTileFrame(this.element, this.deviceLayoutItem, this.firstState, this.secondState, this.thirdState, this.userViewModel, this.action, this.changedFlags, this.defaultFlags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
