package unnamed;

/**
 * Fold step that adds an element to a context, keeping the continuation interceptor last.
 */
public final class CombinedContextFolder extends ux implements BinaryOperation<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    public static final CombinedContextFolder instance = new CombinedContextFolder();

    public CombinedContextFolder() {
        super(2);
    }

    @Override
    public CoroutineContext combine(CoroutineContext acc, CoroutineContext.Element element) {
        Intrinsics.d(acc, "acc");
        Intrinsics.d(element, "element");

        // Remove any element with the same key from the accumulated context
        CoroutineContext minus = acc.minusKey(element.getKey());

        // Empty - no need to fold
        if (minus == EmptyContext.INSTANCE) {
            return element;
        }

        // Get continuation interceptor
        CoroutineContext.Element interceptor = minus.get(CoroutineContextKey.KEY);
        if (interceptor == null) {
            return new CombinedContext(minus, element);
        }

        CoroutineContext left = minus.minusKey(CoroutineContextKey.KEY);
        if (left == EmptyContext.INSTANCE) return new CombinedContext(element, interceptor);
        return new CombinedContext(new CombinedContext(left, element), interceptor);
    }
}
