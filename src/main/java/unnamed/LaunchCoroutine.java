/*
 * Builds a continuation from the block, with this object as both receiver and completion. L starts
 * it, and any Throwable raised while starting is wrapped and passed to g instead of propagating.
 */
package unnamed;

public final class LaunchCoroutine extends n00 {
    public final tw<lw> continuation;

    public LaunchCoroutine(  vw parentContext, px<? super CoroutineScopeHolder, ? super tw<? super lw>, ? extends Object> Block) {
        super(parentContext, false);

        continuation = sv.g(Block, this,   this);
    }


    @Override
    public void L() {
        final tw<lw> continuation1 = continuation;
        try {
            c10.b( sv.p(continuation1), lw.a, null, 2);
        } catch (Throwable e) {
            g(sv.h(e));
        }
    }
}
