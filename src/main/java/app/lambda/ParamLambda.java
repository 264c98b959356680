/*
 * Adapts three composable content functions to a two-argument Function2. Each one takes a captured
 * subject plus two captured ints, and the Composer and int flags come from the caller at invoke
 * time. The variant chosen at construction picks the function and the subject's runtime type: a
 * settings view model, a recipe Step or a profile Bitmap.
 */
package app.lambda;

import android.graphics.Bitmap;

import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewWidgetKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreenKt;
import com.gardaria.core.application.settings.AppSettingsViewModel;
import com.gardaria.core.data.model.Step;

import functions.Function2;

import runtime.Composer;

public final class ParamLambda implements Function2 {
    public final int variant;
    /**
     * Both ints are passed through in declaration order, first before second, ahead of the
     * Composer argument.
     */
    public final int first;
    public final Object subject;
    public final int second;

    /**
     * The constructor takes subject, first, second, variant, which is not the order the fields are
     * declared in.
     */
    public ParamLambda(Object subject, int first, int second, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.first = first;
        this.second = second;
    }

    @Override // functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer. A null p2 throws NullPointerException
        // on unboxing.
        switch (this.variant) {
            case 0:
                return AppSettingsScreenKt.settingsItemContent((AppSettingsViewModel) this.subject, this.first, this.second, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return RecipePreviewWidgetKt.stepContent((Step) this.subject, this.first, this.second, (Composer) p1, ((Integer) p2).intValue());
            // Any variant other than 0 and 1 treats the subject as a Bitmap, so a mismatched
            // subject fails with ClassCastException here.
            default:
                return ProfileScreenKt.avatarContent((Bitmap) this.subject, this.first, this.second, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
