/*
 * Generic interface with type parameter A and no members of its own.
 */
package unnamed;

public abstract interface Marker<A> {}
