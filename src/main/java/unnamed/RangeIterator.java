package unnamed;

public final class RangeIterator extends ReadOnlyIterator {
    public final int step;
    public final int last;
    public boolean hasMore;
    public int nextValue;

    /**
     * Creates a RangeIterator from first to last with the given step.
     */
    public RangeIterator(int first, int last, int step){
        super();
        this.step=step;
        this.last=last;
        // Empty when the step points away from last; step 0 counts as descending. Example: first
        // 5, last 1, step 1 gives no values.
        hasMore = step > 0 ? first <= last : first >= last;

        nextValue = hasMore ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

}
