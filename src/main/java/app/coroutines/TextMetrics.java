/*
 * An immutable holder for a text label with its size and spacing; the int spacing is stored
 * widened to a float.
 */
package app.coroutines;

public final class TextMetrics {

   public final float size;
   public final float spacing;
   public final String label;

    public TextMetrics(String label, int spacing, float size) {
        this.label = label;
        this.size = size;
        this.spacing = spacing;
    }
}
