/*
 * Creates a job attached to a given parent that always handles exceptions. It takes its
 * scoped-cancellation flag from its ancestors, computed once in the constructor by walking parent
 * handles.
 */
package unnamed;

public class NestedJob extends JobSupport implements ContinuationInterceptorContract {
    public final boolean scopedCancellation;

    public NestedJob(CoroutineJob parent) {
        super(true);
        // The walk below reads _parentHandle, so it runs only after the parent is attached.
        this.initParentJobInternal(parent);

        // inherit the flag from the nearest ancestor job that has it set
        ChildHandle handle = (ChildHandle) _parentHandle;
        ChildHandleNode parentNode;
        if(handle instanceof ChildHandleNode) {
            parentNode = (ChildHandleNode)handle;
        } else {
            parentNode = null;
        }

        boolean result;
        if(parentNode != null) {
            JobSupport parentJob = parentNode.getJob();

            // Stops at the first ancestor reporting scoped cancellation, or gives false when a
            // handle is not a ChildHandleNode; e.g. a chain this → A(false) → B(true) yields true.
            while(true) {
                if(parentJob.isScopedCancellation()) {
                    result = true;
                    break;
                }

                handle = (ChildHandle) parentJob._parentHandle;
                if(handle instanceof ChildHandleNode) {
                    parentNode = (ChildHandleNode)handle;
                } else {
                    parentNode = null;
                }

                if(parentNode == null) {
                    result = false;
                    break;
                }

                parentJob = parentNode.getJob();
            }
        } else {
            result = false;
        }

        this.scopedCancellation = result;
    }

    @Override
    public boolean isScopedCancellation() {
        return this.scopedCancellation;
    }

    @Override
    public boolean handlesException() {
        return true;
    }
}
