/*
 * Value pair of the handle and background colors used in text selection. Each color is a packed
 * long, compared through ColorBlend.areEqual and printed through CodegenHelpers and ColorBlend.
 */
package text.selection;

import helpers.CodegenHelpers;

import util.collections2.ColorBlend;

/**
 * Defines colors used in text selection.
 *
 * @property selectionHandleColor Color of the selection cursor handle.
 * @property selectionBackgroundColor Background color of selected region.
 */
public final class SelectionColors {
    /**
     * Packed handle color, printed after the selectionHandleColor label in toString.
     */
    public final long handleColor;
    /**
     * Packed background color, compared only when the handle colors match.
     */
    public final long backgroundColor;

    public SelectionColors(long handleColor, long backgroundColor) {
        this.handleColor = handleColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // A null or any non-SelectionColors object is unequal, because instanceof is false for
        // them.
        if (!(other instanceof SelectionColors)) return false;
        SelectionColors that = (SelectionColors) other;
        if (!ColorBlend.areEqual(handleColor, that.handleColor))
            return false;
        return ColorBlend.areEqual(backgroundColor, that.backgroundColor);
    }

    @Override
    public int hashCode() {
        int stable = ColorBlend.stable;
        int result = Long.hashCode(handleColor);
        result = 31 * result + Long.hashCode(backgroundColor);
        return result;
    }

    @Override
    public String toString() {
        // The label text here and the separator passed below must match the field labels that
        // toString reports.
        StringBuilder builder = new StringBuilder("SelectionColors(selectionHandleColor=");
        CodegenHelpers.appendValue(handleColor, ", selectionBackgroundColor=", builder);
        return builder.append(ColorBlend.toString(backgroundColor)).append(')').toString();
    }
}
