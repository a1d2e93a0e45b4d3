/*
 * Declares a single accessor that returns the holder's vw context.
 */
package unnamed;

public interface CoroutineScopeHolder {
    vw context();
}
