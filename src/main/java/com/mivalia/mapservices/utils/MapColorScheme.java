package com.mivalia.mapservices.utils;

import androidx.annotation.Keep;

@Keep
public abstract class MapColorScheme {
    public abstract long getMapBounds_0d7_KjU();
    public abstract long getRoomBackground_0d7_KjU();
    public abstract long getViewBackground_0d7_KjU();
    public abstract long getWall_0d7_KjU();
    public abstract long getRoomLaserLine_0d7_KjU();
    public abstract long getRoomLaserBackground_0d7_KjU();
    public abstract long getNoGoLine_0d7_KjU();

    public abstract long getNoGoBackground_0d7_KjU();

    public abstract long getSelectedWallColor_0d7_KjU();

    public abstract long getTextColor_0d7_KjU();

    public abstract long getBox_0d7_KjU();

    public abstract long getVirtualWall_0d7_KjU();

    public abstract long getDot_0d7_KjU();

    public abstract long getGoLine_0d7_KjU();

    public abstract long getGoBackground_0d7_KjU();

    public abstract long getRouteColor_0d7_KjU();

    public abstract long getPreviewColor_0d7_KjU();
}
