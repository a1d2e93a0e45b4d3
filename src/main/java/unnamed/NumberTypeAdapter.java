/*
 * Reads a JSON value as a Long, giving null for a JSON null token and calling nextLong for any
 * other token. Writes null as a JSON null and any other Number as its toString text.
 */
package unnamed;

public final class NumberTypeAdapter extends TypeAdapter<Number> {

    @Override
    public Long read(JsonReader in) {
        Long value = null;
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                in.nextNull();
                break;
            default:
                value = in.nextLong();
        }
        return value;
    }

    @Override
    public void write(JsonWriter out, Number value) {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.value(value.toString());
    }
}
