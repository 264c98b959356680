/*
 * Order in which the walker visits directories; values() is wrapped once in an EnumEntries that
 * getEntries returns.
 */
package file.walk;

import enumutil.EnumEntriesFactory;

import enums.EnumEntries;

/**
 * Direction of the file tree traversal.
 */
public enum WalkDirection {
    TOP_DOWN,

    BOTTOM_UP;

    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
