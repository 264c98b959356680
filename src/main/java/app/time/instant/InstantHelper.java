/*
 * An empty final class that declares no members or behaviour.
 */
package app.time.instant;

public final class InstantHelper {
}
