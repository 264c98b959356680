/*
 * Holds two symbols and an optional pattern as a value key. equals compares all three fields
 * null-safely, and hashCode combines their hashes by XOR.
 */
package app.pair;

import java.util.Objects;

import symbols.Symbol;
import symbols.SymbolPattern;

/// An immutable triple of two symbols and an optional pattern.
public final class KeyTriple {

  public final Symbol left;
  public final Symbol right;
  public final SymbolPattern bound;

  public KeyTriple(final Symbol left, final Symbol right, final SymbolPattern bound) {
    this.left = left;
    this.right = right;
    this.bound = bound;
  }

  public final boolean equals(final Object other) {
    return other instanceof KeyTriple && Objects.equals(left, ((KeyTriple) other).left) && Objects.equals(right, ((KeyTriple) other).right) && Objects.equals(bound, ((KeyTriple) other).bound);
  }

  public final int hashCode() {
    // Because XOR is symmetric, swapping left and right gives the same hash, although equals still
    // tells such triples apart.
    return (Objects.hashCode(this.left) ^ Objects.hashCode(this.right)) ^ Objects.hashCode(this.bound);
  }

/**
 * A null bound prints as null; otherwise its integer value is printed, e.g. [ a , b : 3 ].
 */
public final String toString() { Object obj = bound; if (obj == null) { obj = "null"; } else { obj = Integer.valueOf(((SymbolPattern) obj).value); } return "[ " + left + " , " + right + " : " + obj + " ]"; }
}
