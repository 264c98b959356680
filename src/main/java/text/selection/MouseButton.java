package text.selection;

import enumutil.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Side a selection handle is anchored to.
 */
public enum MouseButton {
    Left,

    Middle,

    Right;
    /**
     * Built once, so getEntries returns the same object on every call.
     */
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
