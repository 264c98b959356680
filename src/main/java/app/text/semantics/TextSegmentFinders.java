/*
 * Static helpers: one builds an Android grapheme-cluster segment finder for a text and paint, one
 * casts an object to SegmentFinder, and one does nothing.
 */
package app.text.semantics;

import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;

public abstract class TextSegmentFinders {
    public static GraphemeClusterSegmentFinder createGraphemeSegmentFinder(CharSequence text, TextPaint paint) {
        return new GraphemeClusterSegmentFinder(text, paint);
    }

    public static SegmentFinder asSegmentFinder(Object value) {
        return (SegmentFinder) value;
    }

    public static void noop() {
    }
}
