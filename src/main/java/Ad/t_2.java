/*
 * Levels returned by b_2.getVisibility; getEntries reuses one EnumEntries list built when the
 * class loads.
 */
package Ad;

public enum t_2 {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
