package Ad;

public enum s_2 {
    INVARIANT,
    IN,
    OUT;

    /**
     * Built once from values(). Reordering constants changes the ordinals that q_2 maps.
     */
    private static final ld.a $ENTRIES = X3.f_2.v(values());

    public static ld.a getEntries() {
        return $ENTRIES;
    }
}
