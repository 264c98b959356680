package com.gardaria.core.presentation.widgets;

import S0.b_2;

import td.Function2;

import z0.c0_2;
import z0.c_2;

/**
 * Shared drag-and-drop state: each field is a state holder, so readers of these properties see
 * updates. Nothing is dragged at first, both positions are 0, and the composable, data and drop
 * key are null until a drag sets them.
 */
public final class DragTargetInfo {
    public static final int $stable = 0;
    private final c0_2 isDraggingState = c_2.x(Boolean.FALSE);
    private final c0_2 dragPositionState = c_2.x(new b_2(0L));
    private final c0_2 dragOffsetState = c_2.x(new b_2(0L));
    private final c0_2 draggableComposableState = c_2.x(null);
    private final c0_2 dragDataState = c_2.x(null);
    private final c0_2 dropKeyState = c_2.x(null);

    public final boolean isDragging() {
        return ((Boolean) this.isDraggingState.getValue()).booleanValue();
    }

    public final void setDragging(boolean value) {
        this.isDraggingState.setValue(Boolean.valueOf(value));
    }

    public final long getDragPosition_F1C5BW0() {
        // Positions are kept wrapped and handed out as the raw long held in the wrapper's field.
        return ((b_2) this.dragPositionState.getValue()).a;
    }

    public final void setDragPosition_k_4lQ0M(long j) {
        this.dragPositionState.setValue(new b_2(j));
    }

    public final long getDragOffset_F1C5BW0() {
        return ((b_2) this.dragOffsetState.getValue()).a;
    }

    public final void setDragOffset_k_4lQ0M(long j) {
        this.dragOffsetState.setValue(new b_2(j));
    }

    /**
     * Returns null until a drag supplies a composable, so callers must handle that case.
     */
    public final Function2 getDraggableComposable() {
        return (Function2) this.draggableComposableState.getValue();
    }

    public final void setDraggableComposable(Function2 function2) {
        this.draggableComposableState.setValue(function2);
    }

    /**
     * Typed as Object, so the drop target has to cast the data to whatever the drag source stored.
     */
    public final Object getDragData() {
        return this.dragDataState.getValue();
    }

    public final void setDragData(Object obj) {
        this.dragDataState.setValue(obj);
    }

    public final String getDropKey() {
        return (String) this.dropKeyState.getValue();
    }

    public final void setDropKey(String str) {
        this.dropKeyState.setValue(str);
    }
}
