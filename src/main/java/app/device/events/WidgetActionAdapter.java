/*
 * Routes a one-argument callback to a setter or event handler in one of several screen and widget
 * files, always passing the stored c0_2 value first and the argument second. The selector picks
 * the target and so decides the argument's type: user bodies, UUIDs, nav sections, booleans,
 * strings, ints, t_2 values or v_2 values. Every case returns directly, so there is no
 * fallthrough. Selectors outside 0 to 28 leave the switch and treat the argument as a Context.
 */
package app.device.events;

import android.content.Context;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.device.manual.GraphWidgetKt;
import com.ixleto.iot.presentation.device.openmqtt.OpenMqttScreenKt;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.navigation.NavSection;
import com.ixleto.iot.presentation.widgets.CommonScreenKt;
import com.ixleto.iot.presentation.widgets.dialogs.InputDialogKt;
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;
import com.gardaria.core.data.db.entity.UserBody;
import com.gardaria.core.presentation.widgets.DragAndDropKt;
import com.gardaria.core.presentation.widgets.timepicker.TimeRangePickerDialogKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;

import java.util.UUID;

import i1.t_2;
import R0.v_2;
import z0.c0_2;
import td.d_2;

/** @noinspection unused*/
public final class WidgetActionAdapter implements d_2 {
    public final int selector;
    /**
     * Shared by every branch; which target receives it depends only on selector.
     */
    public final c0_2 holder;

    public WidgetActionAdapter(c0_2 accessControlState, int selector) {
        this.selector = selector;
        this.holder = accessControlState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0: {
                UserBody userBody = (UserBody) obj;
                return DeviceScreenKt.setSelectedUserBody(this.holder, userBody);
            }
            case 1: {
                UUID selectedId = (UUID) obj;
                return DeviceScreenKt.setSelectedUuid(this.holder, selectedId);
            }
            case 2: {
                NavSection navSection = (NavSection) obj;
                return CommonScreenKt.setNavSection(this.holder, navSection);
            }
            // Cases 3 to 5 unbox a Boolean into a primitive, so null throws NullPointerException.
            // The same holds for the other boolean cases and for the int cases 11 to 13.
            case 3: {
                boolean value = (Boolean) obj;
                return AccessControlScreenKt.setAdminLevel(this.holder, value);
            }
            case 4: {
                boolean value = (boolean) obj;
                return AccessControlScreenKt.setControlLevel(this.holder, value);
            }
            case 5: {
                boolean value = (Boolean) obj;
                return AccessControlScreenKt.setViewLevel(this.holder, value);
            }
            case 6: {
                String input = (String) obj;
                return InputDialogKt.updateInputText(this.holder, input);
            }
            case 7: {
                String text = (String) obj;
                return InputDialogKt.updateDropdownText(this.holder, text);
            }
            // Cases 8 and 10 both take a t_2 value but send it to different files, AppTextFieldKt
            // and DragAndDropKt.
            case 8: {
                t_2 node = (t_2) obj;
                return AppTextFieldKt.updateLayoutCoordinates(this.holder, node);
            }
            case 9: {
                boolean value = (boolean) obj;
                return AppTextFieldKt.toggleDropDownExpanded(this.holder, value);
            }
            case 10: {
                t_2 coordinates = (t_2) obj;
                return DragAndDropKt.dragTargetSizeThunk(this.holder, coordinates);
            }
            case 11: {
                int type = (int) obj;
                return TimeRangePickerDialogKt.setStartValue(this.holder, type);
            }
            case 12: {
                int type = (Integer) obj;
                return TimeRangePickerDialogKt.setEndValue(this.holder, type);
            }
            case 13: {
                int type = (Integer) obj;
                return TimeRangePickerDialogKt.setSelectedValue(this.holder, type);
            }
            // Unlike cases 11 to 13, the index stays boxed, so null reaches setSelectedIndex.
            case 14: {
                Integer index = (Integer) obj;
                return GraphWidgetKt.setSelectedIndex(this.holder, index);
            }
            case 15: {
                boolean value = (boolean) obj;
                return OpenMqttScreenKt.onEnabledChanged(this.holder, value);
            }
            case 16: {
                String username = (String) obj;
                return OpenMqttScreenKt.onUsernameChanged(this.holder, username);
            }
            case 17: {
                String password = (String) obj;
                return OpenMqttScreenKt.onPasswordChanged(this.holder, password);
            }
            case 18: {
                boolean value = (boolean) obj;
                return OpenMqttScreenKt.onSslChanged(this.holder, value);
            }
            case 19: {
                String host = (String) obj;
                return OpenMqttScreenKt.onHostChanged(this.holder, host);
            }
            // The port arrives as a String and is passed on without parsing.
            case 20: {
                String port = (String) obj;
                return OpenMqttScreenKt.onPortChanged(this.holder, port);
            }
            // Cases 21 to 26 all take a v_2 value and differ only in which RecipesWidgetKt handler
            // receives it.
            case 21: {
                v_2 focusState = (v_2) obj;
                return RecipesWidgetKt.onSavedRecipeFocusChanged(this.holder, focusState);
            }
            case 22: {
                v_2 focusState = (v_2) obj;
                return RecipesWidgetKt.onRecipeFocusChanged(this.holder, focusState);
            }
            case 23: {
                v_2 focusState = (v_2) obj;
                return RecipesWidgetKt.onCategoryFocusChanged(this.holder, focusState);
            }
            case 24: {
                v_2 focusState = (v_2) obj;
                return RecipesWidgetKt.onSavedRecipeCardFocusChanged(this.holder, focusState);
            }
            case 25: {
                v_2 focusState = (v_2) obj;
                return RecipesWidgetKt.onSavedCategoryFocusChanged(this.holder, focusState);
            }
            case 26: {
                v_2 focusState = (v_2) obj;
                return RecipesWidgetKt.onRecipeTileFocusChanged(this.holder, focusState);
            }
            case 27: {
                boolean value = (boolean) obj;
                return DropDownMenuWidgetKt.toggleExpanded(this.holder, value);
            }
            case 28: {
                boolean type = (Boolean) obj;
                return DropDownMenuWidgetKt.toggleDropDown(this.holder, type);
            }
        }
        // Reached for selector 29 or higher and for negative selectors; a non-Context argument
        // throws ClassCastException here.
        Context context = (Context) obj;
        return com.gardaria.core.widgets.GraphWidgetKt.createEvtaLor(this.holder, context);
    }
}
