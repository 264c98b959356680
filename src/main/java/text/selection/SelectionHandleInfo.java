/*
 * Value object for one selection handle, compared field by field. Its position is matched through
 * ComposeOffset.areEqual and printed through ComposeOffset.toString.
 */
package text.selection;

import geometry.ComposeOffset;

import helpers.CodegenHelpers;

/**
 * Contains information about a selection handle: which handle it is, its position, the side it is
 * anchored to and whether it is visible.
 */
public final class SelectionHandleInfo {
    public final textsupport.Handle handle;

    /**
     * Packed offset; compare and print it with the ComposeOffset helpers, not as a raw long.
     */
    public final long position;

    public final MouseButton anchor;

    public final boolean visible;

    public SelectionHandleInfo(textsupport.Handle handle, long position, MouseButton anchor, boolean visible) {
        this.handle = handle;
        this.position = position;
        this.anchor = anchor;
        this.visible = visible;
    }

    @Override
    public boolean equals(Object other) {
        // There is no same-reference shortcut; null or any other type is unequal.
        if (!(other instanceof SelectionHandleInfo)) return false;
        SelectionHandleInfo o = (SelectionHandleInfo) other;
        if (handle != o.handle) return false;
        if (!ComposeOffset.areEqual(position, o.position))
            return false;
        if (anchor != o.anchor) return false;
        return visible == o.visible;
    }

    @Override
    public int hashCode() {
        // handle and anchor must be non-null, because their hashCode is called directly. The
        // fields are folded in the order handle, position, anchor, visible, with multiplier 31.
        int result = CodegenHelpers.hashLong(handle.hashCode() * 31, 31, position);
        result = (anchor.hashCode() + result) * 31;
        return Boolean.hashCode(visible) + result;
    }

    @Override
    public String toString() {
        return "SelectionHandleInfo(" +
                "handle=" + handle + ", " +
                "position=" + ComposeOffset.toString(position) + ", " +
                "anchor=" + anchor + ", " +
                "visible=" + visible + ')';
    }
}
