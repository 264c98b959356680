package com.gardaria.core.presentation.map;

import androidx.lifecycle.B_2;
import androidx.lifecycle.z_2;

import z0.G_2;

// Detaches the map screen's observer from the lifecycle when the screen leaves the composition.
public final class MapScreenOnDisposeObserver implements G_2 {
    public final z_2 $observer;
    public final B_2 $this_onDispose;

    /**
     * Both references are fixed here; the lifecycle itself is read from the owner only when
     * dispose runs.
     */
    public MapScreenOnDisposeObserver(B_2 lifecycleOwner, z_2 observer) {
        this.$this_onDispose = lifecycleOwner;
        this.$observer = observer;
    }

    @Override
    public void dispose() {
        this.$this_onDispose.getLifecycle().d(this.$observer);
    }
}
