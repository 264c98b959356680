/*
 * Adapts a three-argument function to either an access control switch card or a gradient slider
 * content builder. Both branches pass the two captured flags, the captured action cast to the type
 * that builder needs, and the first argument cast to that builder's scope. The Composer and the
 * Integer follow.
 */
package app.ui.screens;

import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;
import com.gardaria.core.widgets.GradientSliderKt;

import layout.AccessControlScope;

import base.ActionCallback;

import functions.Function1;
import functions.Function3;

import util.collections.ComposableLambda;

import app.compose.theme.SliderScope;

import runtime.Composer;

public final class ScreenContentLambda implements Function3 {
    public final int variant;
    public final boolean isToggleOn;
    public final boolean isToggleEnabled;
    public final ActionCallback action;

    public ScreenContentLambda(boolean z, boolean z2, ActionCallback actionCallback, int i) {
        this.variant = i;
        this.isToggleOn = z;
        this.isToggleEnabled = z2;
        this.action = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                {
                    // For variant 0 the ActionCallback must also be a Function1, or this cast
                    // throws ClassCastException.
                    Function1 callback = (Function1) this.action;
                    int intValue = (Integer) obj3;
                    return AccessControlScreenKt.aclSwitchCard(this.isToggleOn, this.isToggleEnabled, callback, (AccessControlScope) obj, (Composer) obj2, intValue);
                }
            default:
                {
                    // Any nonzero variant needs an action that is a ComposableLambda and a first
                    // argument that is a SliderScope.
                    ComposableLambda content = (ComposableLambda) this.action;
                    int intValue = (Integer) obj3;
                    return GradientSliderKt.gradientSliderContent(this.isToggleOn, this.isToggleEnabled, content, (SliderScope) obj, (Composer) obj2, intValue);
                }
        }
    }
}
