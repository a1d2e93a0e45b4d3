/*
 * Gson adapter for java.sql.Time that reads and writes 12-hour strings with an AM/PM marker. For
 * example, "03:15:00 PM" parses to a Time at 15:15 on the epoch day in the default time zone. The
 * factory returns the adapter only for the raw type Time and null for other types, which lets Gson
 * try other factories. Both methods are synchronized because SimpleDateFormat is not thread-safe.
 * JSON nulls map to null in both directions, and parse errors are wrapped in ParseIOException.
 */
package unnamed;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.rawType == Time.class) {
                return (TypeAdapter<T>) new SqlTimeTypeAdapter();
            }
            return null;
        }
    };
    public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized Time read(JsonReader jsonReader) throws IOException {
        java.util.Date date;
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        try {
            date = this.format.parse(jsonReader.nextString());
        } catch (ParseException e) {
            throw new ParseIOException(e);
        }
        return new Time(date.getTime());
    }

    @Override
    public synchronized void write(JsonWriter jsonWriter, Time time) throws IOException {
        jsonWriter.value(time == null ? null : this.format.format((Date) time));
    }
}
