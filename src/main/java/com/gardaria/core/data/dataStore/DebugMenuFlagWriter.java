package com.gardaria.core.data.dataStore;

import B7.u0;

import E2.b_2;

import com.bumptech.glide.d_2;

import ed.H_2;

import kotlin.coroutines.c_2;

import kd.i_2;

import td.f_2;

// Suspend block that stores the enabled state of a debug menu key in the preferences.
public final class DebugMenuFlagWriter extends i_2 implements f_2 {
    public Object L$0;
    public final AppDataStore.DebugMenuKeys $key;
    public final boolean $enabled;

    public DebugMenuFlagWriter(AppDataStore.DebugMenuKeys $key, boolean $enabled, c_2 continuation) {
        super(2, continuation);
        this.$key = $key;
        this.$enabled = $enabled;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        // L$0 is the preferences receiver that create() sets. invokeSuspend must run after
        // create(), or L$0 is still null.
        b_2 $this$edit = (b_2) this.L$0;
        u0.f0(p1);
        // The preference key is the constant's name(), so renaming a DebugMenuKeys constant leaves
        // its stored flag under the old key.
        E2.f_2 flagKey = d_2.m($key.name());
        Boolean valueOf = $enabled;
        $this$edit.f(flagKey, valueOf);
        return H_2.a;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation) {
        DebugMenuFlagWriter debugMenuFlagWriter = new DebugMenuFlagWriter(this.$key, this.$enabled, continuation);
        debugMenuFlagWriter.L$0 = obj;
        return debugMenuFlagWriter;
    }

    @Override
    public final Object invoke(Object preferenceMap, Object continuation) {
        // Each call makes a fresh copy bound to the given map, so one instance can serve repeated
        // edits.
        return ((DebugMenuFlagWriter) create((b_2) preferenceMap, (c_2) continuation)).invokeSuspend(H_2.a);
    }
}
