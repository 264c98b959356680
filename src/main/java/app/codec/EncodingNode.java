package app.codec;

import p8.a;

/**
 * A link in the chain of encoded output; each node points back to its parent.
 */
public abstract class EncodingNode {

  /** Shared sentinel node */
  public static final DirectBitsNode EMPTY = new DirectBitsNode(null, 0, 0);

  /**
   * A null parent marks the start of a chain.
   */
  public final EncodingNode parent;

  public EncodingNode(EncodingNode parent) {
    this.parent = parent;
  }

  /**
   * Writes the encoding of a node into the bit array.
   */
  public abstract void write(a bits, byte[] bytes);

}
