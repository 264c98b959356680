/*
 * Pointer input handler that ignores every event: invoke returns Unit at once without touching the
 * scope, so the single shared INSTANCE can serve all callers.
 */
package app.tasks;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PointerNoopHandler implements PointerInputEventHandler {

    public static final PointerNoopHandler INSTANCE = new PointerNoopHandler();

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
