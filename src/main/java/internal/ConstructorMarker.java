/*
 * Declares an empty final class that cannot be subclassed or extended.
 */
package internal;

public final class ConstructorMarker {
}
