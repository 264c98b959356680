package app.pair;

import java.util.ArrayList;

/// A copied list of items; equality and hashing use only the items.
public final class SnapshotList {

  public final ArrayList items;
  public final int version;

  public SnapshotList(final ArrayList items, final int version) {
    // Copies the list so later changes to the caller's list do not show here.
    this.items = new ArrayList(items);
    this.version = version;
  }

  /**
   * Version is ignored, so snapshots with the same items and different versions are equal.
   */
  public final boolean equals(final Object other) {
    return (other instanceof SnapshotList) && items.equals(((SnapshotList) other).items);
  }

  public final int hashCode() {
    return items.hashCode() ^ Boolean.FALSE.hashCode();
  }

public final String toString() { return "{ " + items + " }"; }
}
