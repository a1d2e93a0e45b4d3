/*
 * Immutable record of a finished continuation: a result plus an optional cancel handler,
 * cancellation callback, idempotent-resume token and cancel cause. The first constructor stores
 * all five values as given. The second takes a bit mask and nulls out the arguments whose bits are
 * set, in the style of default arguments. equals, hashCode and toString all cover the same five
 * fields, so two instances with equal fields compare equal and hash alike.
 */
package unnamed;

public final class CompletedContinuation {

    public final Object result;
    public final ErrorHandler cancelHandler;
    public final Function1<Throwable, Unit> onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public  CompletedContinuation(Object result,
                                          ErrorHandler cancelHandler,
                                          Function1<? super Throwable, Unit> onCancellation,
                                          Object idempotentResume,
                                          Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        // Unchecked cast that narrows the wildcard callback type to the field's exact type;
        // nothing is checked at run time.
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    public CompletedContinuation(Object result,ErrorHandler cancelHandler,
                        Function1<? super Throwable, Unit> onCancellation,
                         Object idempotentResume,
                         Throwable cancelCause,int mask){
        // Bits 2, 4, 8 and 16 each clear one argument, and bit 1 is never tested, so result is
        // always kept. Example: mask 6 (2|4) drops cancelHandler and onCancellation but keeps
        // idempotentResume and cancelCause.
        if ((mask & 2) != 0) {
            cancelHandler = null;
        }
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        if ((mask & 8) != 0) {
            idempotentResume = null;
        }
        if ((mask & 16) != 0) {
            cancelCause = null;
        }

        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompletedContinuation)) return false;
        CompletedContinuation that = (CompletedContinuation) o;
        if (!Intrinsics.areEqual(result, that.result)) return false;
        if (!Intrinsics.areEqual(cancelHandler, that.cancelHandler)) return false;
        if (!Intrinsics.areEqual(onCancellation, that.onCancellation)) return false;
        if (!Intrinsics.areEqual(idempotentResume, that.idempotentResume)) return false;
        if (!Intrinsics.areEqual(cancelCause, that.cancelCause)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field counts as 0 and each step multiplies by 31 before adding the next
        // field's hash, so all-null fields give 0.
        int result1 = this.result == null ? 0 : this.result.hashCode();
        result1 = 31 * result1 + (this.cancelHandler == null ? 0 : this.cancelHandler.hashCode());
        result1 = 31 * result1 + (this.onCancellation == null ? 0 : this.onCancellation.hashCode());
        result1 = 31 * result1 + (this.idempotentResume == null ? 0 : this.idempotentResume.hashCode());
        result1 = 31 * result1 + (this.cancelCause == null ? 0 : this.cancelCause.hashCode());
        return result1;
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
