/*
 * Keeps an observable index range around the current index, widened by buffer on each side of the
 * page that holds that index, and recomputes it only when updateIndex receives a different index.
 */
package paging.list;

import math.MathUtils;
import runtime.ComposeState;
import runtime.EmptyMarker;
import runtime.ReadOnlyValue;
import charrange.IntRange;

public final class VisibleRangeState implements ComposeState {
    public final ReadOnlyValue visibleRange;
    public final int pageSize;
    public final int buffer;
    public int currentIndex;

    public VisibleRangeState(int initialIndex, int pageSize, int buffer) {
        this.pageSize = pageSize;
        this.buffer = buffer;




        // Integer division rounds down to the page start: index 23 with page size 10 and buffer 5
        // gives page start 20 and a range from 15 until 35. The start is clamped at 0 but the end
        // is not capped, and a pageSize of 0 throws ArithmeticException.
        int initialPageStart = initialIndex / pageSize * pageSize;
        int warmStart = Math.max(initialPageStart - buffer, 0);
        int warmEnd = initialPageStart + pageSize + buffer;
        this.visibleRange = new ReadOnlyValue(MathUtils.until(warmStart, warmEnd), EmptyMarker.DEFAULT);
        this.currentIndex = initialIndex;

    }

    public final void updateIndex(int newIndex) {
        if (newIndex != this.currentIndex) {
            this.currentIndex = newIndex;
            int pageStart = newIndex / pageSize * pageSize;
            int start = Math.max(pageStart - buffer, 0);
            int end = pageStart + pageSize + buffer;
            visibleRange.setValue(MathUtils.until(start, end));
        }
    }

    @Override
    public final Object getValue() {
        return (IntRange) this.visibleRange.getValue();
    }
}
