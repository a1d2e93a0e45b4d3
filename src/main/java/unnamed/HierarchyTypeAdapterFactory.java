/*
 * Wraps one adapter so Gson uses it for a base type and all of its subtypes. create answers only
 * for raw types assignable to baseType. The adapter it returns reads through the wrapped adapter
 * and then checks the result against the requested subtype.
 */
package unnamed;

public final class HierarchyTypeAdapterFactory implements TypeAdapterFactory {
    public final TypeAdapter adapter;
    public final Class baseType;

    public HierarchyTypeAdapterFactory(Class baseType,TypeAdapter adapter) {
        this.baseType = baseType;
        this.adapter = adapter;
    }

    @Override
    public <T2> TypeAdapter<T2> create(Gson gson, TypeToken<T2> typeToken) {
        final Class<?> rawType = typeToken.rawType;

        // Returning null tells Gson this factory does not handle the type, so other factories are
        // tried instead.
        if (!baseType.isAssignableFrom(rawType)) return null;

        return new TypeAdapter() {
            @Override
            public Object read(JsonReader reader) {
                Object myobj = adapter.read(reader);
                // Example: registered for Number but asked for Integer, a read that yields a
                // Double fails here. A null result passes through without the type check.
                if (myobj != null && !rawType.isInstance(myobj)) throw new ParseIOException("Expected a " + rawType.getName() + " but was " + myobj.getClass().getName());
                return myobj;
            }

            /* Simply delegate to the wrapped adapter. */
            @Override
            public void write(JsonWriter writer, Object value) {
                adapter.write(writer, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }
}
