/*
 * Unchecked exception built from a message, a cause, or both, so callers need not declare or catch
 * it.
 */
package unnamed;

public class AppException extends RuntimeException
{
  public static final long serialVersionUID = -4086729973971783390L;
  public AppException(String detailMessage) { super(detailMessage); }
  public AppException(Throwable cause) { super(cause); }
  public AppException(String message, Throwable cause) { super(message, cause); }
}
