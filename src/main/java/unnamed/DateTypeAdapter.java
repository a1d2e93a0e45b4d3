/*
 * Converts java.util.Date to and from JSON strings. The constructor fills an ordered list of
 * formats: the US default date-time style, then the device default style when the default locale
 * is not US, then an explicit US pattern on Java 9 or later. Reading tries each format in turn and
 * falls back to DateUtils.parse. Writing always uses the first, US format, so the output does not
 * depend on the device locale.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      // Any other raw type yields null, so the factory declines it.
      return typeToken.rawType == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
  };

  public final List<DateFormat> formats = new ArrayList<>();

  public DateTypeAdapter() {
    formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
    if (JavaVersion.MAJOR_VERSION >= 9) {
      String dateTimePattern = "MMM d, yyyy"+" "+"h:mm:ss a";
      formats.add(new SimpleDateFormat(dateTimePattern, Locale.US));
    }
  }

  @Override public Date read(JsonReader in) {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return parse(in.nextString());
  }

  /**
   * DateFormat instances are not thread-safe, so parse and write synchronize on the adapter while
   * they use the shared list.
   */
  private synchronized Date parse(String json) {
    for (DateFormat format : formats) {
      try {
        return format.parse(json);
      } catch (ParseException ignored) {
      }
    }
    try {
      return DateUtils.parse(json, new ParsePosition(0));
    } catch (ParseException e) {
      // The error is raised only after every format and the DateUtils fallback have failed.
      throw new ParseIOException(json, e);
    }
  }

  @Override public synchronized void write(JsonWriter out, Date value) {
    if (value == null) {
      out.nullValue();
    } else {
      String dateFormatAsString = this.formats.get(0).format(value);
      out.value(dateFormatAsString);
    }
  }

}
