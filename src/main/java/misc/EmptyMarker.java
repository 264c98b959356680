package misc;

/**
 * A class with no fields or methods; only its type or its instances can carry meaning.
 */
public final class EmptyMarker {
}
