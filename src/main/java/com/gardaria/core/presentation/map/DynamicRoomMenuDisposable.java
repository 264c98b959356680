package com.gardaria.core.presentation.map;

import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel;

import androidx.compose.runtime.DisposableEffectResult;

// Resets the dynamic rooms editor when the room menu leaves the composition.
public final class DynamicRoomMenuDisposable implements DisposableEffectResult {
    public final MapDynamicRoomsEditorViewModel $this_apply;

    public DynamicRoomMenuDisposable(MapDynamicRoomsEditorViewModel mapDynamicRoomsEditorViewModel) {
        this.$this_apply = mapDynamicRoomsEditorViewModel;
    }

    @Override
    public void dispose() {
        // Without this call, editor state set while the menu was open would outlive the menu.
        this.$this_apply.reset();
    }
}
