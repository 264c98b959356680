/*
 * Provides one cached composable lambda that draws the MqttIcons vector icon, tinted from a
 * composition local. The static field is built once, the getter returns that same instance, and
 * the entry method runs the body, which draws or skips according to the change flags.
 */
package com.ixleto.iot.presentation.device.openmqtt;

import app.ui.screens.ComposableSingletonDispatcher;

import app.compose.theme.ConfigValue;
import app.compose.theme.IconComposables;
import app.compose.theme.LocalConfigKey;

import app.map.MqttIcons;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class ComposableSingletons$OpenMqttScreenKt {
    public static final ComposableSingletons$OpenMqttScreenKt INSTANCE = new ComposableSingletons$OpenMqttScreenKt();

    /**
     * Single lambda, keyed -710067027 and paired with ComposableSingletonDispatcher(25). Its
     * getter returns this exact object.
     */
    private static Function2 _lambda$_710067027 = new ComposableLambdaImpl(new ComposableSingletonDispatcher(25), false, -710067027);

    public final Function2 getLambda$_710067027$app_gmsStoreRelease() {
        return _lambda$_710067027;
    }

    private static final Unit lambda__710067027$lambda$0(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Drawing is decided from the low bits of i: i & 3 equal to 2 marks the case where
        // skipping is allowed.
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            // The fourth argument is read with consume(LocalConfigKey), so the icon takes whatever
            // ConfigValue that local provides at this point in the tree. This read happens only on
            // the drawing branch, not when the group is skipped.
            IconComposables.vectorIcon(MqttIcons.getIcon(), null, null, ((ConfigValue) composerImpl.consume(LocalConfigKey.INSTANCE)).value, composerImpl, 48, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Entry point invoked by ComposableSingletonDispatcher.
    public static Unit openMqttIcon(Composer composer, int i) {
        // Requires a ComposerImpl, because the body casts the composer before use.
        return lambda__710067027$lambda$0(composer, i);
    }
}
