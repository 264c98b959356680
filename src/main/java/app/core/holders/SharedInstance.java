/*
 * A HolderMarker implementation that exposes one shared instance through INSTANCE.
 */
package app.core.holders;

public final class SharedInstance implements HolderMarker {
    public static final SharedInstance INSTANCE = new SharedInstance();
}
