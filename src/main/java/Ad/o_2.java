package Ad;

/**
 * Adds const and lateinit flags to the b_2 callable contract.
 */
public interface o_2 extends b_2 {
    boolean isConst();

    boolean isLateinit();
}
