package app.icons;

import app.callbacks.AdbHelperHolder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps activate's locals across suspension points; label records which step to resume at.
 */
public final class ActivationState extends ContinuationImpl {
   public ShizukuActivator savedLoader;
   public AdbHelperHolder holder;
   public List items;
   public List results;
   public Iterator iterator;
   public String currentName;
   public Object result;
   /**
    * The top bit is the resume flag set by invokeSuspend. activate clears it, which leaves 0, 1 or
    * 2.
    */
   public int label;
   public final ShizukuActivator loader;


   public ActivationState(ShizukuActivator loader, Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // activate reads this as the value of the step that suspended: the bound service after label
      // 1, or a grant's exit code after label 2.
      this.result = result;
      // Marks the frame as resumed before re-entering the loader
      this.label |= Integer.MIN_VALUE;
      // Passing this frame back lets activate resume from the saved fields instead of starting
      // over.
      return this.loader.activate(null, this);
   }
}
