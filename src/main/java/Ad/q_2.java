package Ad;

// Ordinal-to-case table for switches over s_2; constants missing at runtime are skipped.
public abstract class q_2 {
    public static final int[] $SwitchMap$Ad$s_2;

    static {
        // Sized from the runtime enum, so every constant gets a slot.
        int[] arrn = new int[s_2.values().length];
        try {
            // Entries start at 1, so 0 means unmapped and that constant falls to the switch's
            // default.
            arrn[s_2.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            arrn[s_2.IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            arrn[s_2.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$Ad$s_2 = arrn;
    }
}
