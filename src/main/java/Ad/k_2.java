/*
 * Extends o_2 and td.a with a get that takes no receiver.
 */
package Ad;

public interface k_2 extends o_2, td.a {
    Object get();
}
