/*
 * Provides coroutine helpers: a scheduler switch read once from a system property at class load,
 * context merging that falls back to the default dispatcher, and a caller-frame search that stores
 * the context and value in a pending undispatched completion.
 */
package unnamed;

public final class CoroutineUtilsKt {
   public static final boolean usesScheduler;

   static {
      String prop = SystemProps.systemProp("kotlinx.coroutines.scheduler");
      boolean enabled;
      // An unset, empty or "on" value enables the scheduler and "off" disables it; anything else
      // throws here, so class initialisation fails.
      if(prop == null) {
         enabled = true;
      } else {
         switch(prop) {
         case "":
         case "on":
            enabled = true;
            break;
         case "off":
            enabled = false;
            break;
         default:
            String message = "System property \'kotlinx.coroutines.scheduler\' has unrecognized value \'" + prop + '\'';
            throw new IllegalStateException(message.toString());
         }
      }
      usesScheduler = enabled;
   }

   
   public static final String coroutineName(CoroutineContext context) {
      return null;
   }

   public static final CoroutineContext newContext(CoroutineScopeHolder scope, CoroutineContext context) {
      CoroutineContext initialContext = scope.context().plus(context);
      // The default dispatcher is added only when the merged context is not that dispatcher itself
      // and holds no element under CoroutineContextKey.KEY.
      return initialContext != Dispatchers.DEFAULT && initialContext.get(CoroutineContextKey.KEY) == null ? initialContext.plus(Dispatchers.DEFAULT) : initialContext;
   }

   public static final UndispatchedCompletion<?> findUndispatchedCompletion(Continuation<?> continuation, CoroutineContext context, Object value) {
       UndispatchedCompletion completion = null;
       if(!(continuation instanceof CoroutineStackFrame)) {
           return null;
       }
       if(context.get(UndispatchedMarker.KEY) == null) {
           return null;
       }
       // walk up the caller frames until a dispatched coroutine ends the search
       CoroutineStackFrame frame = (CoroutineStackFrame) continuation;
       // The walk starts at the caller frame and ends at an undispatched completion, a dispatched
       // coroutine, or the top of the stack.
       while(!(frame instanceof DispatchedCoroutine)) {
           frame = frame.getCallerFrame();
           if(frame == null) {
               break;
           }
           if(frame instanceof UndispatchedCompletion) {
               completion = (UndispatchedCompletion) frame;
               break;
           }
       }
       if(completion != null) {
           completion.savedContext = context;
           completion.savedState = value;
       }
       return completion;
   }
}
