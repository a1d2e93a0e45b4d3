/*
 * Carries a message and its cause as an Error, so ordinary catch (Exception) blocks do not
 * intercept it.
 */
package unnamed;

public final class ValidationError extends Error {
    public ValidationError(String message, Throwable err) {
        super(message, err);
    }
}
