package text.selection;

import enumutil.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Whether the start and end anchors of a selection have crossed.
 */
public enum SelectionHandleCrossing {
    CROSSED,

    NOT_CROSSED,

    COLLAPSED;
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
