package app.codec;

import p8.a;

/**
 * Represents a sequence of bytes from the input data that will be encoded in byte mode.
 */
public final class ByteSequenceNode extends EncodingNode {

  public final short start;
  public final short length;

  public ByteSequenceNode(EncodingNode parent, int start, int length) {
    super(parent);
    // Values outside the short range wrap when cast, so start and length must fit in a short.
    this.start = (short) start;
    this.length = (short) length;
  }

  @Override
  public void write(a bits, byte[] bytes) {
    for (int i = 0; i < length; i++) {
      // Lengths up to 62 get two headers, at i == 0 and i == 31. Longer lengths get one header at
      // i == 0 only.
      if (i == 0 || (i == 31 && length <= 62)) { // start new segment
        bits.c(31, 5); // byte mode latch
        if (length > 62) {
          // Above 62 one 16-bit count of length - 31 covers the whole run, e.g. 100 bytes gives
          // 69.
          bits.c(length - 31, 16);
        } else if (i == 0) {
          var l1 = Math.min(length, 31);
          // The first segment takes at most 31 bytes, e.g. 40 bytes gives 31 here and 9 at i ==
          // 31.
          bits.c(l1, 5);
        } else {
          var l2 = length - 31; // only used when length < 63
          // l2 can range from 1 to 31.
          bits.c(l2, 5);
        }
      }
      bits.c(bytes[start + i], 8);
    }
  }

  @Override
  public String toString() {
    // The end bound is inclusive, e.g. start 5 and length 3 print <5::7>.
    return "<" + start + "::" + (start + length - 1) + ">";
  }
}
