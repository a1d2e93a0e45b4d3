/*
 * Pairs a CoroutineDispatcher2 getter with a boolean readiness check.
 */
package unnamed;

public interface Dispatchable {
    CoroutineDispatcher2 getDispatcher();
    boolean isReady();
}
