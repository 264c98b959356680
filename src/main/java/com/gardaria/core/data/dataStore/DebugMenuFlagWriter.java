/*
 * Coroutine body for a preferences edit. invoke receives the MutablePreferences, and create copies
 * the captured key and flag into a fresh instance that holds that receiver in L$0. invokeSuspend
 * then writes the flag under a boolean key named after the enum constant.
 */
package com.gardaria.core.data.dataStore;

import kotlin.ResultKt;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import androidx.datastore.preferences.core.PreferencesKeys;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

// Suspend block that stores the enabled state of a debug menu key in the preferences.
public final class DebugMenuFlagWriter extends SuspendLambda implements Function2 {
    /**
     * Receiver of the edit block. Only create sets it, so invokeSuspend must run on an instance
     * made by create.
     */
    public Object L$0;
    public final AppDataStore.DebugMenuKeys $key;
    public final boolean $enabled;

    public DebugMenuFlagWriter(AppDataStore.DebugMenuKeys $key, boolean $enabled, Continuation continuation) {
        super(2, continuation);
        this.$key = $key;
        this.$enabled = $enabled;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        MutablePreferences $this$edit = (MutablePreferences) this.L$0;
        // Rethrows if the resumed value is a failure result, so nothing is written in that case.
        ResultKt.throwOnFailure(p1);
        // The key text is the constant's name(), so a constant named X stores under "X", and
        // renaming the constant leaves earlier values under the old name.
        Preferences.Key<Boolean> flagKey = PreferencesKeys.booleanKey($key.name());
        Boolean valueOf = $enabled;
        $this$edit.set(flagKey, valueOf);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DebugMenuFlagWriter debugMenuFlagWriter = new DebugMenuFlagWriter(this.$key, this.$enabled, continuation);
        debugMenuFlagWriter.L$0 = obj;
        return debugMenuFlagWriter;
    }

    @Override
    public final Object invoke(Object preferenceMap, Object continuation) {
        // Each call builds a new instance, so one writer can be invoked repeatedly without calls
        // sharing a receiver.
        return ((DebugMenuFlagWriter) create((MutablePreferences) preferenceMap, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
