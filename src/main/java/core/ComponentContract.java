/*
 * Declares an empty interface, so implementers take on no methods.
 */
package core;

public interface ComponentContract {
}
