/*
 * Zero-argument callback over two AccessControlState values: kind 0 calls
 * toggleVisibilityAndClear, any other kind calls toggleExpandedAndClear, passing both states in
 * captured order and returning the result.
 */
package app.ui.listeners;

import com.ixleto.iot.presentation.MainActivity;

import functions.Function0;

import runtime.AccessControlState;

public final class MainActivityThunk implements Function0 {
    public final int kind;
    public final AccessControlState first;
    public final AccessControlState second;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MainActivity.toggleVisibilityAndClear(first, second);
            default:
                return MainActivity.toggleExpandedAndClear(first, second);
        }
    }

    /**
     * First and second keep the order given here.
     */
    public MainActivityThunk(AccessControlState first, AccessControlState second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
