/*
 * Value object for one selection anchor, made of a text direction, a character offset and the id
 * of its selectable, compared field by field.
 */
package text.selection;

import helpers.CodegenHelpers;

public final class AnchorInfo {
    public final style.TextDirection direction;

    public final int offset;

    public final long selectableId;

    public AnchorInfo(style.TextDirection direction, int offset, long selectableId) {
        this.direction = direction;
        this.offset = offset;
        this.selectableId = selectableId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AnchorInfo)) {
            return false;
        }
        AnchorInfo that = (AnchorInfo) other;
        if (direction != that.direction) {
            return false;
        } else if (offset != that.offset) {
            return false;
        } else return selectableId == that.selectableId;
    }

    @Override
    public int hashCode() {
        // The hash folds in direction, then offset through hashInt with multiplier 31, then adds
        // the selectableId hash. direction must be non-null, because its hashCode is called
        // directly.
        int result = direction.hashCode() * 31;
        result = CodegenHelpers.hashInt(offset, result, 31);
        return Long.hashCode(selectableId) + result;
    }

    @Override
    public String toString() {
        return "AnchorInfo(direction=" + direction + ", offset=" + offset + ", selectableId="
                + selectableId + ')';
    }
}
