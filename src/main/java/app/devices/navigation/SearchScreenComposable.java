/*
 * Captures a search state, three state holders, the activity and a two-argument callback so either
 * the category card list or a card's content can be drawn through a three-argument function. The
 * index given at construction picks which one, and all six captured values are forwarded unchanged
 * and in the same order.
 */
package app.devices.navigation;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.gardaria.core.widgets.searchView.SearchState;

import d0.x;

import f0.c_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import z0.Q0_2;
import z0.c0_2;

public final class SearchScreenComposable implements Function3 {
    public final int index;
    public final Q0_2 stateHolder;
    public final SearchState searchState;
    public final c0_2 stateA;
    public final MainActivity activity;
    public final c0_2 stateB;
    public final Function2 action;

    public SearchScreenComposable(Q0_2 stateHolder, SearchState searchState, c0_2 stateA, MainActivity activity, c0_2 stateB, Function2 action, int index) {
        this.index = index;
        this.stateHolder = stateHolder;
        this.searchState = searchState;
        this.stateA = stateA;
        this.activity = activity;
        this.stateB = stateB;
        this.action = action;
    }

    @Override
    public Object invoke(Object a, Object b, Object c) {
        // Index 0 expects a c_2 as its first argument and every other index expects an x. Passing
        // the wrong type throws ClassCastException.
        return switch (this.index) {
            case 0 -> AddDeviceScreenKt.categoryCardList(stateHolder, searchState, stateA, activity, stateB, action, (c_2) a, (Composer) b, (Integer) c);
            default -> AddDeviceScreenKt.categoryCardContent(stateHolder, searchState, stateA, activity, stateB, action, (x) a, (Composer) b, (Integer) c);
        };
    }
}
