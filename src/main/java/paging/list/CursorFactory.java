/*
 * Builds a PageCursor from an index, a maximum size, a window size and an offset.
 */
package paging.list;

public interface CursorFactory {
    PageCursor createCursor(int index, int maxSize, int windowSize, long offset);
}
