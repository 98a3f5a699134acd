/*
 * Base behavior for children of the coordinator layout, with every hook a no-op: boolean hooks
 * return false, void hooks do nothing, and saved state is empty. LayoutParams builds subclasses by
 * reflection from a class name and calls onAttachedToLayoutParams once the params are read, so a
 * subclass overrides only the hooks it needs.
 */
package app.layout.behavior;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.LayoutParams;

public abstract class LayoutBehavior {
   /**
    * The argument is ignored.
    */
   public LayoutBehavior(int ignored) {
   }

   public boolean isViewDismissible(View child) {
      return false;
   }

   public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
      return false;
   }

   public boolean onDependentViewChanged(View dependency) {
      return false;
   }

   public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
      return false;
   }

   public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
      return false;
   }

   public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec, int heightUsed) {
      return false;
   }

   public void onNestedPreScroll(View child, View target, int dy, int[] consumed, int type) {
   }

   public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] consumed) {
      // Reports all unconsumed distance as consumed: with consumed {0, 0}, dxUnconsumed 5 and
      // dyUnconsumed -12, it ends as {5, -12}; dyConsumed is not used.
      consumed[0] += dxUnconsumed;
      consumed[1] += dyUnconsumed;
   }

   public boolean onStartNestedScroll(View target, int axes, int type) {
      return false;
   }

   public void onStopNestedScroll(View child, View target, int type) {
   }

   public void onAfterChildMeasure(CoordinatorLayout parent, View child) {
   }

   public void onRestoreInstanceState(View child, Parcelable state) {
   }

   public Parcelable onSaveInstanceState(View child) {
      // Returns the shared empty state rather than null.
      return android.view.View.BaseSavedState.EMPTY_STATE;
   }

   public boolean onTouchEvent(View child, MotionEvent ev) {
      return false;
   }

   public void onChildDetached(View child) {
   }

   public void onAttachedToLayoutParams(LayoutParams params) {
   }

   public void onDetachedFromLayout() {
   }
}
