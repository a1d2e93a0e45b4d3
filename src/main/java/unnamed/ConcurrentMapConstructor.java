/*
 * Builds a new, empty ConcurrentHashMap on every construct call, ignoring the constructor
 * argument.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapConstructor implements ObjectConstructor {

    public ConcurrentMapConstructor(ConstructorConstructor constructorConstructor){}

    @Override
    public Object construct() {
        return new ConcurrentHashMap();
    }
}
