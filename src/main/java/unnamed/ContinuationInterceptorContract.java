/*
 * Marker subtype of CoroutineJob that adds no members of its own.
 */
package unnamed;

public interface ContinuationInterceptorContract extends CoroutineJob {
}
