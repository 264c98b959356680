package app.codec;

import p8.a;

/**
 * An encoding node that writes a fixed bit pattern directly.
 * Used for mode changes, character counts, and byte mode switching.
 */
public final class DirectBitsNode extends EncodingNode {

  // Least significant 'length' bits.
  public final short start;
  public final short length;

  public DirectBitsNode(EncodingNode parent, int start, int length) {
    super(parent);
    this.start = (short) start;
    this.length = (short) length;
  }

  @Override
  public void write(a bits, byte[] bytes) {
    // Only the low length bits of start are meant to be output.
    bits.c(start, length);
  }

  @Override
  public String toString() {
    // The extra high bit keeps leading zeros in the binary string; substring(1) removes it.
    // Example: start 5 and length 4 print <0101>.
    String binary = Integer.toBinaryString(
            1 << length | 1 << length | start & ((1 << length) - 1)
    );
    return "<" + binary.substring(1) + ">";
  }

}
