/*
 * Nested single-method callback that delivers a StatusMessage to its implementer.
 */
package unnamed;

public interface Listeners
{
public interface Listener
  {
  void onCallback(StatusMessage x);
  }
}
