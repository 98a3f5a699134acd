/*
 * Before each draw pass, has the coordinator layout run onChildViewsChanged with code 0, then lets
 * drawing go ahead.
 */
package androidx.coordinatorlayout.widget;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   public final CoordinatorLayout layout;

   public PreDrawListener(CoordinatorLayout layout) {
      this.layout = layout;
   }

   @Override
   public final boolean onPreDraw() {
      layout.onChildViewsChanged(0);
      return true;
   }
}
