/*
 * Accepts an int and a string when built and keeps no state.
 */
package unnamed;

public final class StatusResult {
    public StatusResult(int i, String str) {
    }
}
