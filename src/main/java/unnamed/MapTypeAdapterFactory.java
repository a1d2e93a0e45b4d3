/*
 * Builds JSON adapters for Map types. create resolves the map's key and value types, fetches an
 * adapter for each and gets a constructor for the concrete map class, then hands all of them to
 * MapAdapter. MapAdapter reads either a JSON object or an array of two-element key/value arrays.
 * It writes an object unless complexMapKeySerialization is on and some key serializes to an array
 * or object; in that case it writes the array-of-pairs form. MapAdapter is an inner class so that
 * write can read the factory's flag.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

public final class MapTypeAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;
    /**
     * When true, keys are serialized through the key adapter and may force array-of-pairs output;
     * when false, every key becomes String.valueOf(key).
     */
    public final boolean complexMapKeySerialization;

    public MapTypeAdapterFactory(ConstructorConstructor constructorConstructor, boolean complexMapKeySerialization) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeySerialization = complexMapKeySerialization;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        final Type type = typeToken.type;

        // Returns null for non-Map types, meaning this factory does not handle them.
        if (!Map.class.isAssignableFrom(typeToken.rawType)) {
            return null;
        }

        Class<?> rawType = GsonTypes.getRawType(type);
        Type[] keyAndValueTypes;
        // Properties is always treated as String to String, whatever its declared supertype says.
        if (type == Properties.class) {
            Type[] array = new Type[2];
            array[0] = String.class;
            array[1] = String.class;
            keyAndValueTypes = array;
        } else {
            // Resolves Map<K,V> as seen from the requested type, so a class extending
            // HashMap<String,Integer> yields String and Integer. A raw map has no type arguments
            // and falls back to Object for both.
            Type mapType = GsonTypes.getSupertype(type, rawType, Map.class);
            if (mapType instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) mapType;
                keyAndValueTypes = parameterizedType.getActualTypeArguments();
            } else {
                Type[] array = new Type[2];
                array[0] = Object.class;
                array[1] = Object.class;
                keyAndValueTypes = array;
            }
        }

        Type keyType = keyAndValueTypes[0];
        TypeAdapter<?> keyAdapter;
        // Boolean keys, primitive or boxed, use a fixed adapter from TypeAdapters; every other key
        // type is looked up through gson like the value type.
        if (keyType != Boolean.TYPE && keyType != Boolean.class) {
            TypeToken<?> keyTypeToken = new TypeToken<>(keyType);
            keyAdapter = gson.getAdapter(keyTypeToken);
        } else {
            keyAdapter = TypeAdapters.f;
        }

        TypeToken<?> valueTypeToken = new TypeToken<>(keyAndValueTypes[1]);
        TypeAdapter<?> valueAdapter = gson.getAdapter(valueTypeToken);

        @SuppressWarnings({"rawtypes", "unchecked"})
        ObjectConstructor<?> constructor = constructorConstructor.get((TypeToken) typeToken);

        @SuppressWarnings({"rawtypes", "unchecked"})
        TypeAdapter<T> result = (TypeAdapter<T>) new MapAdapter(gson, keyAndValueTypes[0], keyAdapter, keyAndValueTypes[1], valueAdapter, constructor);
        return result;
    }

    public final class MapAdapter<K, V> extends TypeAdapter<Map<K, V>> {
        public final TypeAdapter<K> keyTypeAdapter;
        public final TypeAdapter<V> valueTypeAdapter;
        public final ObjectConstructor<? extends Map<K, V>> constructor;

        @SuppressWarnings({"unchecked", "rawtypes"})
        public MapAdapter(Gson gson, Type keyType, TypeAdapter<K> keyAdapter, Type valueType, TypeAdapter<V> valueAdapter, ObjectConstructor<? extends Map<K, V>> constructor) {
            // Both adapters are wrapped together with their declared types, so at write time the
            // runtime type of a key or value can pick the adapter.
            this.keyTypeAdapter = new TypeAdapterRuntimeTypeWrapper<>(gson, keyAdapter, keyType);
            this.valueTypeAdapter = new TypeAdapterRuntimeTypeWrapper<>(gson, valueAdapter, valueType);
            this.constructor = constructor;
        }

        @Override
        public Map<K, V> read(JsonReader reader) {
            // A JSON null is consumed and read as a null map.
            JsonToken peek = reader.peek();
            if (peek == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            Map<K, V> map = constructor.construct();

            // Array form, e.g. [[1,"a"],[2,"b"]]: each inner array holds a key and then a value,
            // and it is closed before the next pair starts.
            if (peek == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginArray();
                    K key = keyTypeAdapter.read(reader);
                    V value = valueTypeAdapter.read(reader);
                    // If put returns a previous non-null value, the key repeated, and the read
                    // aborts.
                    if (map.put(key, value) != null) {
                        throw new ParseIOException("duplicate key: " + key);
                    }
                    reader.endArray();
                }
                reader.endArray();
            } else {
                // Object form, e.g. {"1":"a"}: the property name has to reach the key adapter as a
                // readable value, so a key adapter for numbers can turn "1" into a number key.
                reader.beginObject();
                while (reader.hasNext()) {
                    // For a tree-backed reader, the next entry is taken from the reader's
                    // iterator. Its value and then a JsonPrimitive of its name are passed back to
                    // the reader before the key adapter reads.
                    if (reader instanceof JsonTreeReader) {
                        JsonTreeReader jsonTreeReader = (JsonTreeReader) reader;
                        jsonTreeReader.D(JsonToken.NAME);
                        java.util.Iterator<?> iterator = (java.util.Iterator<?>)jsonTreeReader.E();
                        java.util.Map.Entry<?, ?> entry = (java.util.Map.Entry<?, ?>) iterator.next();
                        Object value = entry.getValue();
                        String key = (String) entry.getKey();
                        jsonTreeReader.G(value);
                        jsonTreeReader.G(new JsonPrimitive(key));
                    } else {
                        // For a streaming reader, the peeked state is computed if not yet set and
                        // then rewritten in place. Any state other than the three handled means
                        // the next token is not a name, and the read fails with its location.
                        int i = reader.peeked;
                        if (i == 0) {
                            i = reader.doPeek();
                        }
                        if (i == 13) {
                            reader.peeked = 9;
                        } else if (i == 12) {
                            reader.peeked = 8;
                        } else if (i == 14) {
                            reader.peeked = 10;
                        } else {
                            throw new IllegalStateException(MiscUtils.newBuilder("Expected a name but was ").append(reader.peek()).append(reader.locationString()).toString());
                        }
                    }
                    K key = keyTypeAdapter.read(reader);
                    V value = valueTypeAdapter.read(reader);
                    if (map.put(key, value) != null) {
                        throw new ParseIOException("duplicate key: " + key);
                    }
                }
                reader.endObject();
            }
            // An empty object or array yields the empty map the constructor produced.
            return map;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void write(JsonWriter writer, Map<K, V> map) {
            // A null map writes a JSON null.
            if (map == null) {
                writer.nullValue();
                return;
            }

            // Simple form: each key becomes String.valueOf(key). A null key therefore writes the
            // name "null", and an Integer 3 writes "3"; values go through the value adapter.
            if (!complexMapKeySerialization) {
                writer.beginObject();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    String key = String.valueOf(entry.getKey());
                    writer.name(key);
                    V value = entry.getValue();
                    valueTypeAdapter.write(writer, value);
                }
                writer.endObject();
            } else {
                // Complex form first serializes every key to a JsonElement, keeping keys and
                // values in parallel lists in entry order. It also notes whether any key is an
                // array or an object.
                int size = map.size();
                ArrayList<JsonElement> keys = new ArrayList(size);
                ArrayList<V> values = new ArrayList(size);
                boolean hasComplexKey = false;

                for (Map.Entry<K, V> entry : map.entrySet()) {
                    TypeAdapter<K> keyAdapter = keyTypeAdapter;
                    K key = entry.getKey();
                    if (keyAdapter == null) {
                        throw null;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        JsonTreeWriter tempWriter = new JsonTreeWriter();
                        keyAdapter.write(tempWriter, key);
                        // The key adapter must leave the tree writer with no open array or object,
                        // meaning it produced exactly one complete element; otherwise the write
                        // fails.
                        if (tempWriter.stack.isEmpty()) {
                            JsonElement keyElement = tempWriter.r;
                            keys.add(keyElement);
                            values.add(entry.getValue());

                            if (keyElement == null) {
                                throw null;
                            }
                            if (keyElement instanceof JsonArray || keyElement instanceof JsonObject) {
                                hasComplexKey = true;
                            }
                        } else {
                            ArrayList<Object> stack = tempWriter.stack;
                            throw new IllegalStateException("Expected one JSON element but was " + stack);
                        }
                    } catch (IOException e) {
                        throw new JsonFormatException(e);
                    }
                }

                // A single array or object key switches the whole map to array-of-pairs output,
                // e.g. [[[1,2],"v"]], because such a key cannot be a JSON name.
                if (hasComplexKey) {
                    writer.beginArray();
                    int k1 = keys.size();
                    for (int j = 0; j < k1; ++j) {
                        writer.beginArray();
                        JsonElement keyElement = keys.get(j);
                        TypeAdapters.JSON_ELEMENT.write(writer, keyElement);
                        valueTypeAdapter.write(writer, values.get(j));
                        writer.endArray();
                    }
                    writer.endArray();
                } else {
                    // All keys are primitives or JsonNull, so they flatten to names: the number
                    // 1.5 gives "1.5", true gives "true", a string is used as is, and JsonNull
                    // gives "null".
                    writer.beginObject();
                    int n = keys.size();
                    for (int k = 0; k < n; ++k) {
                        JsonElement jsonElement = keys.get(k);
                        if (jsonElement == null) {
                            throw null;
                        }
                        String str;
                        if (jsonElement instanceof JsonPrimitive) {
                            JsonPrimitive buffer = jsonElement.getAsJsonPrimitive();
                            Object value = buffer.value;
                            if (value instanceof Number) {
                                str = String.valueOf(buffer.getAsNumber());
                            } else if (value instanceof Boolean) {
                                str = Boolean.toString(buffer.getAsBoolean());
                            } else if (value instanceof String) {
                                str = buffer.getAsString();
                            } else {
                                throw new AssertionError();
                            }
                        } else if (jsonElement instanceof JsonNull) {
                            str = "null";
                        } else {
                            throw new AssertionError();
                        }
                        writer.name(str);
                        valueTypeAdapter.write(writer, values.get(k));
                    }
                    writer.endObject();
                }
            }
        }
    }
}
