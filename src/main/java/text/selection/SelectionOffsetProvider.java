/*
 * Supplies a handle position by asking the owner collector on every call and passing selectionEnd
 * unchanged, so nothing is cached here.
 */
package text.selection;

/**
 * Provides the position of a selection handle.
 */
public final class SelectionOffsetProvider implements OffsetProvider {

    public final MapStateCollector owner;

    public final boolean selectionEnd;

    public SelectionOffsetProvider(MapStateCollector owner, boolean z) {
        this.owner = owner;
        this.selectionEnd = z;
    }

    @Override
    public final long provideOffset() {
        return owner.getHandlePosition(selectionEnd);
    }
}
