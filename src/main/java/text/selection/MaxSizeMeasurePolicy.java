/*
 * Layout policy that measures each child with the same constraints. It sizes itself to the largest
 * child width and the largest child height, then hands every child's placeable to a placement
 * block.
 */
package text.selection;

import collections.EmptyMap;

import layout.ActionPayload;
import layout.Measurable;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;

import popup.PlacementBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Measure policy that takes the maximum width and height of all its children.
 */
public final class MaxSizeMeasurePolicy implements MeasurePolicy {
    /**
     * Shared instance; the policy keeps no state between measure calls.
     */
    public static final MaxSizeMeasurePolicy instance = new MaxSizeMeasurePolicy();
    @Override
    public final MeasureResult measure(MeasureScope receiver, List measurables, long constraints) {
        // Both start at 0, so with no children the layout is 0 by 0 and has no placeables.
        int maxWidth = 0;
        int maxHeight = 0;
        ArrayList placeables = new ArrayList(measurables.size());
        int size = measurables.size();
        for (int i = 0; i < size; i++) {
            // Children are measured in list order, and the placeables list keeps that order.
            ActionPayload placeable = ((Measurable) measurables.get(i)).measure(constraints);
            maxWidth = Math.max(maxWidth, placeable.width);
            maxHeight = Math.max(maxHeight, placeable.height);
            placeables.add(placeable);
        }
        PlacementBlock placeBlock = new PlacementBlock(placeables, 6);
        return receiver.layout(maxWidth, maxHeight, EmptyMap.INSTANCE, placeBlock);
    }
}
