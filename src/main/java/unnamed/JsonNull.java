package unnamed;

/**
 * Every JsonNull is equal to every other, whichever way it was made.
 */
public final class JsonNull extends JsonElement {
  /**
   * Shared singleton instance.
   */
  public static final JsonNull DEFAULT = new JsonNull();

  /** 
   * @deprecated Use {@link #DEFAULT} instead.
   */
  @Deprecated
  public JsonNull() {}

  /**
   * Instances from the deprecated constructor still equal DEFAULT.
   */
  @Override public boolean equals(Object obj) {
    return (obj instanceof JsonNull);
  }

  @Override public int hashCode() {
    // This is a constant hash, so all instances agree with equals.
    return JsonNull.class.hashCode();
  }
}
