/*
 * Iterator over Integers from nextValue to last in steps of step. It reads RangeIterator fields
 * through casts, so it works only on instances that are RangeIterators, and remove is always
 * rejected.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ReadOnlyIterator
    implements Iterator
{

    public Object next()
    {
        // For example, with nextValue 0, last 4 and step 2, it returns 0, 2 and 4. Returning last
        // clears hasMore, so the next call throws.
        int k = ((RangeIterator) this).nextValue;
        if(k == ((RangeIterator) this).last)
        {
            if(!((RangeIterator) this).hasMore)
                throw new NoSuchElementException();
            ((RangeIterator) this).hasMore = false;
        } else
        {
            ((RangeIterator) this).nextValue += ((RangeIterator) this).step;
        }
        return Integer.valueOf(k);
    }

    public void remove()
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
