/*
 * Packs two callbacks and an int so that one class can stand for nine different two-argument
 * bodies, and kind, fixed at construction, picks which screen function invoke forwards to. Each
 * branch passes first, second and extra unchanged. After them it passes the two invoke arguments,
 * with the first cast to n_2 and the second unboxed from Integer.
 */
package app.presentation.flow;

import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.dialogs.UserAlertDialogKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import td.a;

import z0.n_2;

public final class MapLambda2 implements td.f_2 {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final a first;
    public final a second;
    public final int extra;

    /**
     * The int before kind becomes extra and the last one becomes kind. For example, new
     * MapLambda2(f, g, 5, 1) stores extra 5 and kind 1, so invoke calls showTargetAreaMenu(f, g,
     * 5, ...).
     */
    public MapLambda2(a function0, a function02, int i, int i2) {
        this.kind = i2;
        this.first = function0;
        this.second = function02;
        this.extra = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        n_2 composer = (n_2) obj;
        // A null second argument fails here with NullPointerException, and a non-Integer one with
        // ClassCastException, before any branch runs.
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return DebugMenuScreenKt.debugMenuConfirmDialog(this.first, this.second, this.extra, composer, intValue);
            case 1:
                return MapScreenKt.showTargetAreaMenu(this.first, this.second, this.extra, composer, intValue);
            case 2:
                return MapScreenKt.showInvalidContourDialog(this.first, this.second, this.extra, composer, intValue);
            case 3:
                return MapScreenKt.virtualWallMenuDialogSecond(this.first, this.second, this.extra, composer, intValue);
            case 4:
                return MapScreenKt.repairSavedObjectsDialog(this.first, this.second, this.extra, composer, intValue);
            case 5:
                return UserAlertDialogKt.alertDialogContent(this.first, this.second, this.extra, composer, intValue);
            case 6:
                return UserAlertDialogKt.alertDialogConfirmButton(this.first, this.second, this.extra, composer, intValue);
            case 7:
                return UserAlertDialogKt.alertDialogDismissButton(this.first, this.second, this.extra, composer, intValue);
            default:
                return StoryScreenKt.invokeStoryClickHandle(this.first, this.second, this.extra, composer, intValue);
        }
    }
}
