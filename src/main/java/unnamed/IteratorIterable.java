/*
 * Exposes one existing iterator as a Sequence; iterator() returns that same object on every call,
 * so the elements can be walked only once.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorIterable implements Sequence {
   public final Iterator source;

   public IteratorIterable(Iterator source) {
      this.source = source;
   }

   @Override
   public Iterator iterator() {
      return this.source;
   }
}
