/*
 * Empty coroutine context kept as one serializable singleton. get returns null for every key, fold
 * hands back the initial value without calling operation, minusKey returns itself, and plus
 * returns the other context, so it acts as the identity when contexts are combined. Each method
 * still rejects a null argument.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {

    public static final long serialVersionUID = 0;

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public <E extends Element> E get(Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public <R> R fold(final R initial, final BinaryOperation<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    // Preserve the singleton instance.
    private final Object readResolve() {
        // Deserialization returns INSTANCE instead of a new copy, so only one instance stays in
        // use.
        return INSTANCE;
    }
    @Override
    public int hashCode() {
        // A constant hash is consistent with the identity-based equals when only one instance
        // exists.
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
