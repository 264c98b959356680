/*
 * Wraps one captured td.a with an int tag. On invoke it passes that td.a and the invoke arguments
 * to a top-level function picked by the tag. Every target takes the same three arguments, so the
 * two final fields are the only state, and each call on the same instance makes the same call.
 */
package app.lambdas;

/**
 * Composable lambda that forwards its captured content callback, together with
 * the composer and the changed mask, to one of several screen functions chosen
 * by {@code kind}.
 */
public final class ScreenDispatcher implements td.f_2 {
    /**
     * Values 0 through 18 each have a case. Any other value, including negatives, reaches the
     * default branch.
     */
    public final int kind;
    public final td.a content;

    /**
     * kind is not range-checked, so an out-of-range tag silently goes to the default target
     * instead of failing.
     */
    public ScreenDispatcher(int kind, td.a content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        z0.n_2 composer = (z0.n_2) p1;
        // A p2 that is not an Integer fails the cast, and a null p2 fails on unboxing.
        int mask = ((Integer) p2).intValue();
        switch (kind) {
            case 18: {
                return com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt
                        .invokeCloseButton(content, composer, mask);
            }
            case 17: {
                // Kinds 16 and 17 call functions with the same simple name in different classes,
                // so the tag alone decides which one renders.
                return com.gardaria.transport.firmware.ui.FirmwareScreenKt
                        .renderBackButton(content, composer, mask);
            }
            case 16: {
                return com.ixleto.iot.presentation.devices.CodeScannerScreenKt
                        .renderBackButton(content, composer, mask);
            }
            case 15: {
                return com.gardaria.core.widgets.searchView.SearchBarKt.renderNavigationIcon(content, composer, mask);
            }
            case 14: {
                return com.gardaria.core.presentation.step.editor.EditStepScreenKt
                        .showOptionalAction(content, composer, mask);
            }
            case 13: {
                return com.ixleto.iot.presentation.device.acl.AccessControlScreenKt
                        .permissionSnackBarContent(content, composer, mask);
            }
            case 12: {
                return com.gardaria.core.presentation.map.settings.MapSettingsScreenKt
                        .MapSettingsTopBar(content, composer, mask);
            }
            case 11: {
                return com.gardaria.core.presentation.map.settings.MapSettingsScreenKt
                        .MapSettingsNavigationIcon(content, composer, mask);
            }
            // Kinds 2 through 10 all target MapScreenKt. Adjacent tags with similar function
            // names, such as 3 and 4, 7 and 8, or 9 and 10, call distinct functions.
            case 10: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .RepairSavedObjectsContent(content, composer, mask);
            }
            case 9: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .repairSavedObjectsDialog(content, composer, mask);
            }
            case 8: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .VirtualWallMenuDialog2(content, composer, mask);
            }
            case 7: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .virtualWallMenuDialog(content, composer, mask);
            }
            case 6: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .invalidContourDialog(content, composer, mask);
            }
            case 5: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .showInvalidContourMessage(content, composer, mask);
            }
            case 4: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .targetAreaMenuDialog2(content, composer, mask);
            }
            case 3: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .targetAreaMenuDialog(content, composer, mask);
            }
            case 2: {
                return com.gardaria.core.presentation.map.MapScreenKt
                        .showMapScreenHeader(content, composer, mask);
            }
            case 1: {
                return com.gardaria.core.presentation.controls.StepsMiddleControlsKt
                        .AddStepItemWidgetBridgeE(content, composer, mask);
            }
            // The default label sits before case 0, but Java matches case labels first, so kind 0
            // still reaches savePresetButtonContent and only unmatched values land here.
            default: {
                return com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt
                        .birthDateDialogButton(content, composer, mask);
            }
            case 0: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .savePresetButtonContent(content, composer, mask);
            }
        }
    }
}
