/*
 * Context element registered under uw.b that answers lookups for its own key or for an rw subkey
 * built on that key. It wraps each continuation in a b10 bound to this element, and releasing one
 * first waits for the c10.b marker to clear.
 */
package unnamed;

/**
 * Base class of context elements that intercept continuations and hand the work
 * of a context to {@link #g(vw, Runnable)}.
 */
abstract public class ez
        extends qw
        implements uw {

    public static final ez.a e = new ez.a(null);

    @Override
    public <E extends vw.a> E get(vw.b<E> key) {
        tx.d(key, "key");
        if (key instanceof rw) {
            rw subKey = (rw) key;
            vw.b ownKey = getKey();
            // A subkey matches when it is this element's own key or its e field is that key; its f
            // function then maps this element, and only a vw.a result is returned.
            if (ownKey == subKey || subKey.e == ownKey) {
                vw.a element = (vw.a) subKey.f.c(this);
                if (element instanceof vw.a) {
                    return (E) element;
                }
            }
        }
        else if (uw.b == key) { return (E) this;}
        return null;
    }

    @Override
    public vw minusKey(vw.b<?> key) {
        tx.d(key, "key");
        if (key instanceof rw) {
            rw subKey = (rw) key;
            vw.b ownKey = getKey();
            // A matching subkey is removed, giving xw.e, only when subKey.a(this) is non-null;
            // otherwise this element comes back unchanged.
            if ((ownKey == subKey || subKey.e == ownKey) && subKey.a(this) != null) {
                return xw.e;
            }
        }
        else if (
                uw.b == key)
        { return xw.e;}
        return this;}
    @Override
    public final <T> tw<T> c(tw<? super T> continuation)
    {return new b10<>(this, continuation);}

    @Override
    public void b(tw<?> continuation) {
        // The continuation must be a b10 as made by c; any other type fails this cast.
        b10 dispatched = (b10) continuation;
        Object state;
        // busy-wait while the field still holds the c10.b marker
        do {
            state = dispatched._reusableCancellableContinuation;
        } while(state == c10.b);

        // The field is read again after the loop, and a qy found there has its handle h released
        // and replaced with k00.e.
        Object current = dispatched._reusableCancellableContinuation;
        qy cancellable = current instanceof qy ? (qy) current : null;
        if (cancellable != null) {
            nz handle = cancellable.h;
            if (handle != null) {
                handle.b();
                cancellable.h = k00.e;
            }
        }
    }
    @Override
    public String toString() { return getClass().getSimpleName()+ '@'+sv.k(
            this);}

    public ez() {super(uw.b);}

    abstract public void g(vw context,  Runnable block);

    public boolean q(vw context) {return true;}

    static public final class a extends rw<uw, ez> {
        public a(rx marker) {super(uw.b, dz.f);}
    }

}
