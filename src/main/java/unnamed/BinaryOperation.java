package unnamed;

/**
 * A two-argument function over untyped values. Callers cast the result themselves.
 */
public interface BinaryOperation {
    Object combine(Object obj, Object obj2);
}
