/*
 * Signals a parsing failure, such as a read result of the wrong type; each constructor passes its
 * arguments straight to AppException.
 */
package unnamed;

public final class ParseIOException extends AppException {

    public static final long serialVersionUID = 1L;

	public ParseIOException( String message ) {

		super(message);
	}

	public ParseIOException( String message, Throwable cause ) {

		super(message, cause );
	}

	public ParseIOException( Throwable cause ) {

		super(cause);
	}
}
