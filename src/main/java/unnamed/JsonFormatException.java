/*
 * Unchecked exception type for JSON format errors, built from a message, a message with a cause,
 * or a cause alone.
 */
package unnamed;

public final class JsonFormatException extends AppException {
    public static final long serialVersionUID = 1;

    public JsonFormatException(String message) {
        super(message);
    }

    public JsonFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonFormatException(Throwable throwable) {
        super(throwable);
    }
}
