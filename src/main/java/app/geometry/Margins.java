/*
 * Immutable holder of four integer edge values, left, top, right and bottom, fixed at
 * construction.
 */
package app.geometry;

public final class Margins {
  public final int left;
  public final int top;
  public final int right;
  public final int bottom;


  public Margins(final int left, final int top, final int right, final int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
