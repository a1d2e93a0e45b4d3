/*
 * Abstract holder for a state value plus a dirty flag that starts out false.
 */
package unnamed;

public abstract class BaseState
{
    public boolean dirty = false;
    public StateValue state;
}
