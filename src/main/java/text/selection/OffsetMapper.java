package text.selection;

import layoutinfo.TextLayoutInfo;

/**
 * Maps an offset in a text layout to a packed range around it.
 */
public interface OffsetMapper {
    /**
     * Computes the packed range for [index].
     */
    long computeOffset(TextLayoutInfo textLayoutResult, int index);
}
