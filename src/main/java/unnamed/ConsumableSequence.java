/*
 * Wraps a sequence so that it can be iterated only once. The first iterator call takes the stored
 * sequence, and every later call throws IllegalStateException.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsumableSequence<T> implements hy<T> {
    public final AtomicReference<hy<T>> sequenceRef;

    public ConsumableSequence(    hy<? extends T> sequence) {
        tx.d(sequence, "sequence");
        AtomicReference<hy<T>> atomicReference = new AtomicReference();
        atomicReference.set((hy<T>) sequence);
        this.sequenceRef = atomicReference;
    }


    @Override
    public    Iterator<T> iterator() {
        // getAndSet swaps in null in one atomic step, so only one caller can obtain the stored
        // sequence, even when threads race.
        hy<T> andSet = this.sequenceRef.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
