/*
 * Draws one category card for an index of the category list. The four-argument invoke unboxes its
 * arguments into the typed invoke, which derives change bits, reads the category, reuses or builds
 * an ActionDispatcher holding the model and that category, and hands both to
 * MapScreenKt.FurnitureCategoryCard.
 */
package com.gardaria.core.presentation.map;

import app.help.functions.ActionDispatcher;

import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.FurnitureCategory;

import ed.H_2;

import f0.c_2;

import java.util.List;

import kotlin.jvm.internal.s_2;

import td.h_2;

import z0.m;
import z0.n_2;
import z0.q_2;

public final class CategoryPickerItemsDefault4 extends s_2 implements h_2 {
    public final List $categories;
    public final MapViewModel $model;

    public CategoryPickerItemsDefault4(List list, MapViewModel mapViewModel) {
        super(4);
        this.$categories = list;
        this.$model = mapViewModel;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        // Arguments of other types throw ClassCastException here.
        invoke((c_2) scope, ((Number) index).intValue(), (n_2) composer, ((Number) changed).intValue());
        return H_2.a;
    }

    public final void invoke(c_2 lazyItemScope, int index, n_2 composer, int changed) {
        // Compose change flags for the scope and index parameters
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((q_2) composer).h(lazyItemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= ((q_2) composer).f(index) ? 32 : 16;
        }
        // 147 keeps bits 1, 2, 16 and 128; 146 needs 2, 16 and 128 set with 1 clear, so when
        // changed is 0 dirty is at most 36 and this is true.
        boolean shouldExecute = (dirty & 147) != 146;
        int forceFlag = dirty & 1;
        q_2 composerImpl = (q_2) composer;
        if (composerImpl.S(forceFlag, shouldExecute)) {
            // An index outside the list makes get throw.
            FurnitureCategory furnitureCategory = (FurnitureCategory) this.$categories.get(index);
            composerImpl.c0(-1907538530);
            // Remembered click handler, recreated when the model or the category changes
            boolean inputsChanged = composerImpl.j(this.$model) | composerImpl.j(furnitureCategory);
            Object onClick = composerImpl.P();
            if (inputsChanged || onClick == m.a) {
                onClick = new ActionDispatcher(4, this.$model, furnitureCategory);
                composerImpl.n0(onClick);
            }
            MapScreenKt.FurnitureCategoryCard(furnitureCategory, (td.a) onClick, composerImpl, FurnitureCategory.$stable);
            composerImpl.q(false);
            return;
        }
        // Reached only when S returns false, so the list is not read and no card is drawn.
        composerImpl.V();
    }
}
