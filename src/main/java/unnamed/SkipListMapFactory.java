/*
 * Returns a new, empty ConcurrentSkipListMap from each call to a(); the constructor argument is
 * ignored.
 */
package unnamed;

import java.util.concurrent.ConcurrentSkipListMap;

/** Creates a ConcurrentSkipListMap. */
public class SkipListMapFactory implements jp
  {
  @SuppressWarnings("UnusedParameters")
  public SkipListMapFactory(xo constructorConstructor) { }
  @Override
  public Object a()
    {
    return new ConcurrentSkipListMap<Object, Object>();
    }
  }
