/*
 * Base for suspend lambdas that stores how many parameters the lambda takes, reports that count
 * through getArity, and picks how to render itself as text.
 */
package unnamed;

public abstract class SuspendLambdaBase extends ContinuationBase implements FunctionBase<Object> {
   public final int arity;

   public SuspendLambdaBase(int arity, Continuation<Object> completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   @Override
   public String toString() {
      String text;
      // With no completion continuation the lambda is rendered through the reflection factory;
      // otherwise ContinuationBase's own text is used.
      if (super.completion == null) {
         text = Reflection.factory.renderLambdaToString(this);
      } else {
         text = super.toString();
      }

      return text;
   }
}
