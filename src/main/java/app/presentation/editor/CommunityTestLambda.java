/*
 * Adapts a state holder and an Android context into a two-argument Compose callback. invoke()
 * unpacks the composer and change mask and forwards them, with both captured values, to one of
 * three rendering functions chosen by variant.
 */
package app.presentation.editor;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.gardaria.core.presentation.step.editor.EditStepScreenKt;

import kotlin.jvm.functions.Function2;

import z0.c0_2;

public final class CommunityTestLambda implements Function2 {
    // Selects which dialog or button invoke() renders
    public final int variant;
    public final c0_2 state;
    public final Context context;

    public CommunityTestLambda(c0_2 state, Context context, int variant) {
        this.variant = variant;
        this.state = state;
        this.context = context;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // Unboxed to int, so a null second argument throws NullPointerException before any
        // rendering call runs.
        int changed = (Integer) obj2;
        switch (variant) {
            case 0:
                return EditStepScreenKt.showCloseButton(this.state,
                        this.context,
                        composer,
                        changed);
            case 1:
                return CommunityTestWidgetKt.showCancelDialog(this.state,
                        this.context,
                        composer,
                        changed);
            // Variants 0 and 1 have their own calls, so any other value lands here, for example 2
            // or -1.
            default:
                return CommunityTestWidgetKt.showNotAvailableDialog(this.state,
                        this.context,
                        composer,
                        changed);
        }
    }
}
