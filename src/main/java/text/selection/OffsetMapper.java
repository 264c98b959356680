package text.selection;

import androidx.compose.ui.text.TextLayoutResult;

/**
 * Maps an offset in a text layout to a packed range around it.
 */
public interface OffsetMapper {
    /**
     * Computes the packed range for [index].
     */
    long computeOffset(TextLayoutResult textLayoutResult, int index);
}
