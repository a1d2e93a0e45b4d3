/*
 * Supplies a fresh, empty LinkedHashSet, cast to T, on each construct call.
 */
package unnamed;

import java.util.LinkedHashSet;

public class ConstructorFactory<T> implements ObjectConstructor<T> {

    public ConstructorFactory(ConstructorConstructor constructorConstructor) {

    }

    @Override
    public T construct() {
        return (T) new LinkedHashSet();
    }
}
