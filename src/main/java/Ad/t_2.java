package Ad;

public enum t_2 {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    /**
     * Built once when the class loads, from values() in declaration order.
     */
    private static final ld.a $ENTRIES = X3.f_2.v(values());

    public static ld.a getEntries() {
        return $ENTRIES;
    }
}
