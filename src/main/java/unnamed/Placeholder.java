/*
 * Stateless class whose constructor takes a Dispatchable and discards it.
 */
package unnamed;

public final class Placeholder {
    public Placeholder(Dispatchable dispatchable) {

    }
}
