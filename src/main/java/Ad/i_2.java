package Ad;

/**
 * Combines m and o_2 and adds access to a setter typed h_2.
 */
public interface i_2 extends m, o_2 {
    h_2 getSetter();
}
