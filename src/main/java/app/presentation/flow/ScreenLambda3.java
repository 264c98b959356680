/*
 * Wraps one H_2 owner so a single class can serve eleven three-argument bodies across the debug
 * menu, voice settings, access control, device settings and profile screens. invoke casts its
 * first argument to a scope type that depends on the branch, casts the second to n_2 and unboxes
 * the third. It then forwards all three after the owner. kind is fixed at construction and alone
 * picks the branch.
 */
package app.presentation.flow;

import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceScreenKt;

import d0.c0_2;
import d0.s_2;
import d0.x;

import f0.c_2;

import o3.H_2;

import z0.n_2;

public final class ScreenLambda3 implements td.g_2 {
    // Selects the lambda body run by invoke.
    public final int kind;
    /**
     * Passed as the first argument to every target function; the class never reads or changes it
     * otherwise.
     */
    public final H_2 owner;

    /**
     * The kind is the last constructor argument, so new ScreenLambda3(s, 4) makes invoke call
     * invokeHistoryItem.
     */
    public ScreenLambda3(H_2 screenState, int i) {
        this.kind = i;
        this.owner = screenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                c_2 lazyItemScope = (c_2) obj;
                n_2 composer = (n_2) obj2;
                // The third argument is unboxed on every branch, so passing null fails with
                // NullPointerException.
                int intValue = ((Integer) obj3).intValue();
                return DebugMenuScreenKt.debugMenuItem(this.owner, lazyItemScope, composer, intValue);
            case 1:
                c_2 lazyItemScope2 = (c_2) obj;
                n_2 composer2 = (n_2) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                return DebugMenuScreenKt.debugMenuNavigationItem(this.owner, lazyItemScope2, composer2, intValue2);
            case 2:
                x accessControlScope = (x) obj;
                n_2 composer3 = (n_2) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                return AppVoiceScreenKt.invokeCardList(this.owner, accessControlScope, composer3, intValue3);
            case 3:
                s_2 columnScope = (s_2) obj;
                n_2 composer4 = (n_2) obj2;
                int intValue4 = ((Integer) obj3).intValue();
                return AppVoiceScreenKt.invokeVoiceControlContent(this.owner, columnScope, composer4, intValue4);
            case 4:
                c_2 lazyItemScope3 = (c_2) obj;
                n_2 composer5 = (n_2) obj2;
                int intValue5 = ((Integer) obj3).intValue();
                return AppVoiceScreenKt.invokeHistoryItem(this.owner, lazyItemScope3, composer5, intValue5);
            case 5:
                c_2 lazyItemScope4 = (c_2) obj;
                n_2 composer6 = (n_2) obj2;
                int intValue6 = ((Integer) obj3).intValue();
                return AppVoiceScreenKt.invokeSettingsItem(this.owner, lazyItemScope4, composer6, intValue6);
            case 6:
                c_2 lazyItemScope5 = (c_2) obj;
                n_2 composer7 = (n_2) obj2;
                int intValue7 = ((Integer) obj3).intValue();
                return AppVoiceScreenKt.invokeExperimentsItem(this.owner, lazyItemScope5, composer7, intValue7);
            case 7:
                // Only this branch takes a c0_2 as its first argument.
                c0_2 mutableStateHolder = (c0_2) obj;
                n_2 composer8 = (n_2) obj2;
                int intValue8 = ((Integer) obj3).intValue();
                return AccessControlScreenKt.renderSharingButton(this.owner, mutableStateHolder, composer8, intValue8);
            case 8:
                c_2 lazyItemScope6 = (c_2) obj;
                n_2 composer9 = (n_2) obj2;
                int intValue9 = ((Integer) obj3).intValue();
                return DeviceSettingsScreenKt.networkStateCard(this.owner, lazyItemScope6, composer9, intValue9);
            case 9:
                x accessControlScope2 = (x) obj;
                n_2 composer10 = (n_2) obj2;
                int intValue10 = ((Integer) obj3).intValue();
                return DeviceSettingsScreenKt.deviceSettingsSection(this.owner, accessControlScope2, composer10, intValue10);
            // Reached for kind 10 and for any other value outside 0 to 9, so an unexpected kind
            // still builds the support section.
            default:
                x accessControlScope3 = (x) obj;
                n_2 composer11 = (n_2) obj2;
                int intValue11 = ((Integer) obj3).intValue();
                return ProfileScreenKt.buildSupportSection(this.owner, accessControlScope3, composer11, intValue11);
        }
    }
}
