/*
 * Declares a startable, cancellable job that is itself an entry of a JobContext, found through a
 * shared singleton key, with completion callbacks and child attachment.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Handle to a task that can be started, cancelled and observed for completion.
 */
public interface CoroutineJob extends JobContext.Entry{

    final class Key implements  JobContext.EntryKey<CoroutineJob>{
        public static final Key instance = new Key();

    }
    /**
     * As an interface field this is implicitly static and final, so every job shares Key.instance
     * as its lookup key.
     */
    Key key = Key.instance;

    public boolean isActive();

    public CompletionHandle invokeOnCompletion(UnaryCallback<? super Throwable, VoidResult> handler);
    public CompletionHandle invokeOnCompletionWith(boolean cnc,boolean invoimd,UnaryCallback<? super Throwable, VoidResult> handler);

    public CancellationException getCancellationException();

    public void cancelWith(final CancellationException cause);
    public boolean start();
    public ChildAttachment attachChild(ChildTask child);
}
