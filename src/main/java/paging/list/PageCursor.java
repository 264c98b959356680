/*
 * A cursor over paged data that is set up by initialize, stepped with hasNext and advance, then
 * queried for its key, bounds, offsets and values.
 */
package paging.list;

public interface PageCursor {
    void initialize(int seed, int skip, int windowSize, int pageSize);

    boolean hasNext();
    void advance();
    boolean isDone();

    Object getKey();
    long getOffset();
    int getCount();
    int getIndex();
    int getStart();
    int getEnd();
    int getPageCount();
    long getOffsetOf(int index);
    Object getValueAt(int index);
}
