/*
 * Passes the coordinator layout's child add and remove events on to the listener in its
 * mOnHierarchyChangeListener field, when one is set. The field is read on each event, so a
 * listener set later still gets the events that follow.
 */
package androidx.coordinatorlayout.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
   public final CoordinatorLayout layout;

   public HierarchyListener(CoordinatorLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onChildViewAdded(View parent, View child) {
      ViewGroup.OnHierarchyChangeListener listener = this.layout.mOnHierarchyChangeListener;
      if (listener != null) {
         listener.onChildViewAdded(parent, child);
      }
   }

   @Override
   public final void onChildViewRemoved(View parent, View child) {
      CoordinatorLayout layout = this.layout;
      // On removal the layout runs onChildViewsChanged(2) first, before the outer listener is
      // told.
      layout.onChildViewsChanged(2);

      ViewGroup.OnHierarchyChangeListener listener = this.layout.mOnHierarchyChangeListener;
      if (listener != null) {
         listener.onChildViewRemoved(parent, child);
      }
   }
}
