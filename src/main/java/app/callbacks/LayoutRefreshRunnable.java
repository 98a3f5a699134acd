package app.callbacks;

import app.binding.HomeBinding;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable tied to a HomeScreenActivity: index 0 runs the activity's deferred update, and every
 * other index forces the content view to lay out and redraw.
 */
public final class LayoutRefreshRunnable implements Runnable {
   public final int caseIndex;
   public final HomeScreenActivity activity;

   public LayoutRefreshRunnable(HomeScreenActivity activity, int caseIndex) {
      this.caseIndex = caseIndex;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (this.caseIndex) {
         case 0:
            HomeScreenActivity.runDeferredUpdate(this.activity);
            break;
         default:
            // binding is read again before each use, and either read throws if it was never
            // initialized.
            HomeBinding binding = this.activity.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            // requestLayout schedules a new measure and layout pass, and invalidate then asks for
            // a redraw.
            binding.contentView.requestLayout();
            binding = this.activity.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            binding.contentView.invalidate();
      }
   }
}
