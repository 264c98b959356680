package text.selection;

import uistate.HomeState;

import popup.PopupPositionProvider;

import unit.IntOffsetMath;
import unit.IntRect;
import unit.LayoutDirection;

/**
 * Positions a popup at the offset given by an {@link OffsetProvider}, relative to the anchor bounds.
 * The last known offset is kept and reused while the provider returns an unset (NaN) offset.
 */
public final class SelectionOffsetModifier implements PopupPositionProvider {
    public long lastOffset;

    public final HomeState scrollState;

    public final OffsetProvider offsetProvider;

    public SelectionOffsetModifier(HomeState scrollState, OffsetProvider offsetProvider) {
        this.scrollState = scrollState;
        this.offsetProvider = offsetProvider;
        // Starts at 0, so an unset offset that arrives before any real one is placed at the
        // anchor's top left plus the alignment.
        this.lastOffset = 0;
    }

    @Override
    public final long calculatePosition(IntRect anchorBounds, long measurable, LayoutDirection interval, long layoutDirection) {
        long upstreamMeasured = offsetProvider.provideOffset();
        // Both packed coordinates are NaN: fall back to the last offset.
        if ((upstreamMeasured & 0x7fffffff7fffffffL) == 9205357640488583168L) {
            upstreamMeasured = lastOffset;
        }
        // Every offset used is stored here, so a later unset value reuses it.
        lastOffset = upstreamMeasured;
        long layoutSize = anchorBounds.getTopLeft();
        // The position is the anchor's top left plus the converted offset plus the alignment from
        // scrollState.
        return IntOffsetMath.plus(IntOffsetMath.plus(layoutSize, com.bumptech.glide.d_2.N(upstreamMeasured)), scrollState.align(layoutDirection, 0L, interval));
    }
}
