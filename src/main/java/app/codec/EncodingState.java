package app.codec;

/**
 * A node on encoding options which is compared to others to choose the best encoding for the data.
 */
public final class EncodingState {

  /**
   * Start state: mode 0, no pending bytes, no bits counted.
   */
  public static final EncodingState EMPTY = new EncodingState(EncodingNode.EMPTY, 0, 0, 0);

  public final EncodingNode node; // link to the last node
  public final int mode;          // current mode index
  public final int bytes;         // zero whenever not in byte mode
  public final int bits;

  public EncodingState(EncodingNode root, int mode, int bytes, int bits) {
    this.node = root;
    this.mode = mode;
    this.bytes = bytes;
    this.bits = bits;
  }

  /**
   * Append a byte to the current output and return a new state instance.
   */
  public EncodingState appendByte(final int index) {
    // States are immutable. Each append builds a new state on top of the same node chain.
    var node = this.node;
    var mode = this.mode;
    var bits = this.bits;

    // Switch to mode 0 first when in mode 4 or 2
    if (mode == 4 || mode == 2) {
      var mtBits = EncodingTables.TRANSITION_COSTS[mode][0];
      // Transition entries pack the code in the low 16 bits and its bit count above them.
      node = new DirectBitsNode(node, mtBits & 0xffff, mtBits >> 16);
      mode = 0;
      bits += mtBits >> 16;
    }

    // Estimated cost if a new segment is started
    int extra = switch(bytes) {
      // At 0 or 31 pending bytes a new header starts, costing 5 + 5 bits plus the 8-bit byte.
      case 0, 31 -> 5 + 8 + 5;
      // Passing 62 bytes swaps two 10-bit headers for one 21-bit header: 1 extra bit plus 8.
      case 62 -> 9;
      default -> 8;
    };
    var next = new EncodingState(node, mode, bytes + 1, bits + extra);

    // close the byte run once it reaches 2078 bytes
    if (next.bytes == 2078) {
      return next.wrapBytes(index + 1);
    } else {
      return next;
    }
  }

  /**
   * Wraps the current byte sequence into a ByteSequenceNode element.
   */
  public EncodingState wrapBytes(int end) {
    // Without pending bytes the state is returned unchanged and no node is added.
    if (bytes == 0) {
      return this;
    }
    // end is exclusive, e.g. end 10 with 3 pending bytes covers indices 7 to 9.
    var start = end - bytes;
    return new EncodingState(new ByteSequenceNode(node, start, bytes), mode, 0, bits);
  }

  /**
   * @return true if this state, moved to the other's mode, costs no more bits than the other.
   */
  public boolean isCheaperThan(EncodingState other) {
    var modeTransitionBits = EncodingTables.TRANSITION_COSTS[mode][other.mode] >> 16;
    var accumulatedBits = bits + modeTransitionBits;

    // Adjust for the differing costs of the pending byte runs
    if (bytes < other.bytes) {
      // Header cost of a pending run: 10 bits for 1..31 bytes, 20 for 32..62, 21 beyond.
      var bs1 = other.bytes > 62 ? 21 : other.bytes > 31 ? 20 : other.bytes > 0 ? 10 : 0;
      var bs2 = bytes > 62 ? 21 : bytes > 31 ? 20 : bytes > 0 ? 10 : 0;
      accumulatedBits += bs1 - bs2;
    } else if (bytes > other.bytes) {
      if (other.bytes > 0) {
        // The other state's shorter pending run still needs at least one 10-bit header.
        accumulatedBits += 10;
      }
    }

    // Ties count as cheaper.
    return accumulatedBits <= other.bits;
  }

  public EncodingState appendCount(int mode, int count) {
    var accumulatedBits = this.bits;
    var node = this.node;
    var prevMode = this.mode;

    if (mode != prevMode) { // emit mode change
      var modeTransitionBits = EncodingTables.TRANSITION_COSTS[prevMode][mode];
      node = new DirectBitsNode(node, modeTransitionBits & 0xffff, modeTransitionBits >> 16);
      accumulatedBits += modeTransitionBits >> 16;
    }

    // The count takes 4 bits in mode 2 and 5 bits in every other mode.
    var nb = mode == 2 ? 4 : 5;
    node = new DirectBitsNode(node, count, nb);
    accumulatedBits += nb;

    return new EncodingState(node, mode, 0, accumulatedBits);
  }

  public EncodingState appendShortRun(int direction, int ch) {
    int mode = this.mode;
    int nb = this.mode == 2 ? 4 : 5;
    int bits = EncodingTables.MODE_CODES[mode][direction];
    var node = new DirectBitsNode(this.node, bits, nb);
    node = new DirectBitsNode(node, ch, 5);
    // The mode is unchanged and any pending byte count is reset.
    return new EncodingState(node, mode, 0, this.bits + nb + 5);
  }

  @Override
  public String toString() {
    return String.format("%s bits=%d bytes=%d", EncodingTables.MODE_NAMES[mode], bits, bytes);
  }

}
