/*
 * Declares no members, so implementing it adds a type tag and no behavior.
 */
package app.hilt.component;

public interface ComponentMarker {
}
