/*
 * Reports the outcome of an operation as a success flag and a result object.
 */
package unnamed;

public interface OnResultCallback {

	public void onResult(boolean success, Object object);
	
}
