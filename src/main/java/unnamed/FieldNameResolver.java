/*
 * Maps a reflected Field to a String name that each implementation chooses.
 */
package unnamed;

import java.lang.reflect.Field;

public interface FieldNameResolver {

	String resolve(Field field);
}
