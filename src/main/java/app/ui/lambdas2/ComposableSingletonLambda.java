/*
 * Function2 taking a Composer and an Integer that forwards both, unchanged, to one of thirty
 * composable functions chosen by variant. Apart from variant it captures nothing, so everything a
 * branch needs arrives through the two call arguments. Variants 0 to 27 go to the
 * ComposableSingletons$MapScreenKt holder, 28 to rememberDynamicRoomMenuState, and every other
 * value to FurniturePickerBottomSheet2. Callers pick the content by number, so renumbering a case
 * changes what existing instances render.
 */
package app.ui.lambdas2;

import com.gardaria.core.presentation.map.ComposableSingletons$MapScreenKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import td.Function2;

import z0.Composer;

public final class ComposableSingletonLambda implements Function2 {
    // selects which call this lambda forwards to
    public final int variant;

    public ComposableSingletonLambda(int variant) {
        this.variant = variant;
    }

    public final Object invoke(Object p1, Object p2) {
        // The variant is read once into a local before the casts, and the switch branches on that
        // local.
        int currentVariant = this.variant;
        // Both casts run before the switch, so an argument of the wrong type fails with
        // ClassCastException whatever the variant is.
        Composer composer = (Composer) p1;
        Integer changed = (Integer) p2;
        switch (currentVariant) {
            // Cases 0 to 27 each map one number to one function in the
            // ComposableSingletons$MapScreenKt holder, in a fixed order that callers rely on.
            case 0:
                return ComposableSingletons$MapScreenKt.mapNameLabel(composer, changed);
            case 1:
                return ComposableSingletons$MapScreenKt.settingsIcon(composer, changed);
            case 2:
                return ComposableSingletons$MapScreenKt.targetAreaMenuTitle(composer, changed);
            case 3:
                return ComposableSingletons$MapScreenKt.auxiliaryIcon(composer, changed);
            case 4:
                return ComposableSingletons$MapScreenKt.restoreObjectsTitle(composer, changed);
            case 5:
                return ComposableSingletons$MapScreenKt.restoreObjectsText(composer, changed);
            case 6:
                return ComposableSingletons$MapScreenKt.placeholderIconThird(composer, changed);
            case 7:
                return ComposableSingletons$MapScreenKt.editIcon(composer, changed);
            case 8:
                return ComposableSingletons$MapScreenKt.cleanZoneIcon(composer, changed);
            case 9:
                return ComposableSingletons$MapScreenKt.pathIcon(composer, changed);
            case 10:
                return ComposableSingletons$MapScreenKt.roomIcon(composer, changed);
            case 11:
                return ComposableSingletons$MapScreenKt.wallIcon(composer, changed);
            case 12:
                return ComposableSingletons$MapScreenKt.splitRoomIcon(composer, changed);
            case 13:
                return ComposableSingletons$MapScreenKt.mergeRoomsIcon(composer, changed);
            case 14:
                return ComposableSingletons$MapScreenKt.zoneIcon(composer, changed);
            case 15:
                return ComposableSingletons$MapScreenKt.rotateIcon(composer, changed);
            case 16:
                return ComposableSingletons$MapScreenKt.deleteIcon(composer, changed);
            case 17:
                return ComposableSingletons$MapScreenKt.placeholderIcon(composer, changed);
            case 18:
                return ComposableSingletons$MapScreenKt.buildIcon(composer, changed);
            case 19:
                return ComposableSingletons$MapScreenKt.placeholderIconSecond(composer, changed);
            case 20:
                return ComposableSingletons$MapScreenKt.addIcon(composer, changed);
            case 21:
                return ComposableSingletons$MapScreenKt.furnitureEditorIcon(composer, changed);
            case 22:
                return ComposableSingletons$MapScreenKt.invalidContourLabel(composer, changed);
            case 23:
                return ComposableSingletons$MapScreenKt.clearContourLabel(composer, changed);
            case 24:
                return ComposableSingletons$MapScreenKt.wallMenuTitle(composer, changed);
            case 25:
                return ComposableSingletons$MapScreenKt.roomNameLabel(composer, changed);
            case 26:
                return ComposableSingletons$MapScreenKt.emptyTextStatus(composer, changed);
            case 27:
                return ComposableSingletons$MapScreenKt.emptyTextLabel(composer, changed);
            // Case 28 leaves the holder and calls MapScreenKt directly.
            case 28:
                return MapScreenKt.rememberDynamicRoomMenuState(composer, changed);
            // Catches every variant above 28 and every negative one, so an out-of-range number
            // still renders the furniture picker instead of failing.
            default:
                return MapScreenKt.FurniturePickerBottomSheet2(composer, changed);
        }
    }
}
