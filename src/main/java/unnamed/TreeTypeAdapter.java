/*
 * Converts a type through JSON trees when a custom serializer or deserializer is supplied, and
 * otherwise through the next Gson adapter for the type. That adapter is looked up once and cached
 * in delegate. Null values and null documents map to JSON null without calling the custom code.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
	public final Gson gson;
	public final TypeAdapterFactory constructor;
	public final TreeTypeAdapter<T>.BoundField binding;
	public final JsonSerializer<T> serializer;
	public final JsonDeserializer<T> factory;
	
	public TypeAdapter<T> delegate;
	public final TypeToken<T> type;
	
	 public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> factory, Gson gson, TypeToken<T> type, TypeAdapterFactory constructor)
	  {
	    this.binding = new TreeTypeAdapter.BoundField();
	    this.serializer = serializer;
	    this.factory = factory;
	    this.gson = gson;
	    this.type = type;
	    this.constructor = constructor;
	  }
	
	@Override
	public T read(JsonReader reader) {
	    if(this.factory == null) {
            TypeAdapter e = this.delegate;
            if(e == null) {
                // getDelegateAdapter skips the given factory, so this adapter does not find itself
                // again.
                e = this.gson.getDelegateAdapter(this.constructor, this.type);
                this.delegate = e;
            }
            return (T) e.read(reader);
		} else {
            // stays true until the first token has been peeked, so an empty document reads as null
            boolean result = true;
            JsonElement element;
            try {
                 reader.peek();
                 result = false;
                 element = TypeAdapters.JSON_ELEMENT.read(reader);
            } catch(EOFException eofException) {
                if(result) {
                    element = JsonNull.DEFAULT;
                } else {
                    throw new ParseIOException(eofException);
                }
            } catch(MalformedJsonException malformed) {
                throw new ParseIOException(malformed);
            } catch(IOException ioException) {
                // Other I/O failures get a different wrapper type than the parse errors around it.
                throw new JsonFormatException(ioException);
            } catch(NumberFormatException nfe) {
                throw new ParseIOException(nfe);
            }

            if(element == null) {
                throw null;
            } else if(element instanceof JsonNull) {
                // A JSON null never reaches the deserializer.
                return null;
            } else {
                return this.factory.deserialize(element, this.type.type, this.binding);
            }
        }
	}
	
	@Override
	public void write(JsonWriter writer, T value) {
        if(this.serializer == null) {
            TypeAdapter e = this.delegate;
            if(e == null) {
                e = this.gson.getDelegateAdapter(this.constructor, this.type);
                this.delegate = e;
            }

            e.write(writer, value);
        } else if(value == null) {
            writer.nullValue();
        } else {
            JsonElement tree = this.serializer.serialize(value, this.type.type, this.binding);
            TypeAdapters.JSON_ELEMENT.write(writer, tree);
        }
    }
	  
 	  /**
 	   * Passed as the context argument to both the serializer and the deserializer.
 	   */
 	  public final class BoundField
 	      implements JsonSerializationContext, JsonDeserializationContext {

 	    private BoundField() {}
 	
 	  }
}
