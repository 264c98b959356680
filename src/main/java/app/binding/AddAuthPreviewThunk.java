/*
 * Wraps one of three button-content composables as a three-argument function, binding a long key
 * at construction and taking the remaining arguments at call time. kind picks the target: 0
 * renderResendButtonLabel, 1 previewButtonContent, and any other value turnOnButtonContent.
 */
package app.binding;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsPreviewKt;
import com.ixleto.iot.presentation.auth.add.InputAddAuthKt;

import d0.c0_2;

import kotlin.jvm.functions.Function3;

public final class AddAuthPreviewThunk implements Function3 {
    public final int kind;
    public final long key;

    /**
     * Takes key before kind, the reverse of the field order.
     */
    public AddAuthPreviewThunk(final long key, final int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        return switch(kind) {
            case 0 -> InputAddAuthKt.renderResendButtonLabel(this.key, (c0_2) p1, (Composer) p2, (Integer) p3);
            case 1 -> AWSettingsPreviewKt.previewButtonContent(this.key, (c0_2) p1, (Composer) p2, (Integer) p3);
            default -> AWSettingsPreviewKt.turnOnButtonContent(this.key, (c0_2) p1, (Composer) p2, (Integer) p3);
        };
    }
}
