/*
 * Abstract type implementing l00 and ox that leaves the handling of a Throwable to subclasses.
 */
package unnamed;

public abstract class ErrorHandler implements l00, ox {
    public abstract void handleError(Throwable th);
}
