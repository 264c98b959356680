/*
 * Gives indexed access to list items and their placeholders, binds an item into a composer, and
 * finds an item's index.
 */
package paging.list;

import runtime.ComposerImpl;

public interface ItemProvider {
    int size();
    Object getItem(int index);
    default Object getPlaceholder(int index) {
        return null;
    }
    void bindItem(int index, Object item, ComposerImpl composer);
    int indexOf(Object item);
}
