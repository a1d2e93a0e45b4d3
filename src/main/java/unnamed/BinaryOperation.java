package unnamed;

/**
 * A two-argument function from values of types P1 and P2 to a result of type R.
 */
public interface BinaryOperation<P1, P2, R> {
    R combine(P1 obj, P2 obj2);
}
