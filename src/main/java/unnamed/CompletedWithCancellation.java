/*
 * Pairs a result value with a callback to use on cancellation, and gives the pair value semantics:
 * equals compares both fields through tx.a, while hashCode and toString are built from both
 * fields.
 */
package unnamed;

public final class CompletedWithCancellation {
    public final Object result;
    public final ox<Throwable, lw> onCancellation;

    public CompletedWithCancellation(Object result, ox<? super Throwable, lw> onCancellation) {
        this.result = result;
        // The unchecked cast narrows the wildcard parameter type so the callback can be stored in
        // a field with a fixed type.
        this.onCancellation = (ox<Throwable, lw>) onCancellation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedWithCancellation)) {
            return false;
        }
        CompletedWithCancellation o = (CompletedWithCancellation) other;
        if (!tx.a(result, o.result)) { return false; }
        if (!tx.a(onCancellation, o.onCancellation)) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        Object obj = result;
        // A null result hashes as 0; for example, result hash 2 and callback hash 5 give 2*31+5 =
        // 67.
        int n = ((obj != null) ? obj.hashCode() : 0) * 31;
        int n2 = onCancellation.hashCode();
        return n + n2;
    }

    @Override
    public String toString() {
        StringBuilder sb = MiscUtils.newBuilder("CompletedWithCancellation(result=");
        sb.append(result);
        sb.append(", onCancellation=");
        sb.append(onCancellation);
        sb.append(')');
        return sb.toString();
    }
}
