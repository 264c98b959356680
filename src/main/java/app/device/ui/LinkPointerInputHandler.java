/*
 * Installs a pointer-input handler for a composable. For each pointer scope, invoke passes the
 * scope, a fresh LinkTapHandler and the continuation to P0_2.d. It then reports either suspension
 * or completion.
 */
package app.device.ui;

import Z.P0_2;

import e1.w;

import ed.H_2;

import kotlin.coroutines.c_2;

import td.d_2;

import z0.c0_2;

// Detects taps on the diagnostics shape and hands them to LinkTapHandler.
public final class LinkPointerInputHandler implements androidx.compose.ui.input.pointer.PointerInputEventHandler {
    public final c0_2 state;
    public final int color;
    public final d_2 onSelect;
    public final int secondaryColor;

    public LinkPointerInputHandler(c0_2 state, int color, d_2 onSelect, int secondaryColor) {
        this.state = state;
        this.color = color;
        this.onSelect = onSelect;
        this.secondaryColor = secondaryColor;
    }

    @Override
    public final Object invoke(w pointerInputScope, c_2 continuation) {
        // A new LinkTapHandler is built on every invocation, so it always carries the colors and
        // callback held by this handler.
        Object object = P0_2.d(pointerInputScope, null, null, new LinkTapHandler(state, color, onSelect, secondaryColor), continuation, 7);
        jd.a coroutineSingletons = jd.a.COROUTINE_SUSPENDED;
        // Returning the suspension marker hands control back to the coroutine machinery. Any other
        // result means the call has finished, and H_2.a is returned.
        if (object == coroutineSingletons) {
            return coroutineSingletons;
        }
        return H_2.a;
    }
}
