/*
 * Supplies a fresh, empty ArrayDeque each time construct is called.
 */
package unnamed;

import java.util.ArrayDeque;

public class DequeCreator implements ObjectConstructor {
	public DequeCreator(ConstructorProvider provider) {}

	@Override
	public Object construct() {
		return new ArrayDeque<>();
	}
}
