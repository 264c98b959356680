/*
 * Three constants; getEntries returns one EnumEntries list built once when the class loads.
 */
package Ad;

public enum s_2 {
    INVARIANT,
    IN,
    OUT;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
