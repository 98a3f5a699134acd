/*
 * One comparator whose mode picks the order. Mode 0 sorts views by Z, highest first; 1 and 2 sort
 * home items by cellX up and down; 3 and 4 both sort them by id ascending; any other mode sorts
 * views by top edge. The caller must pass views or home items to match the mode, as the casts fail
 * otherwise.
 */
package app.layout.behavior;

import android.view.View;

import com.taldetec.app.data.model.HomeItemModel;

import androidx.core.view.ViewCompat;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class ViewOrderComparator implements Comparator {
   public final int mode;

   public ViewOrderComparator(final int mode) {
      this.mode = mode;
   }

   public final int compareViews(View first, View second) {

      float firstZ = ViewCompat.getZ(first);

      float secondZ = ViewCompat.getZ(second);
      int byZ;
      // Example: Z 8 against Z 2 gives -1, so the raised view sorts first.
      if (firstZ > secondZ) {
         byZ = -1;
      } else if (firstZ < secondZ) {
         byZ = 1;
      } else {
         byZ = 0;
      }

      switch(this.mode) {
         case 0:
            return byZ;
         default:
            // Example: tops 100 and 40 give 60, so the view nearer the top of the screen sorts
            // first.
            return first.getTop() - second.getTop();
      }
   }

   @Override
   public final int compare(final Object a, final Object b) {
      switch(this.mode) {
         case 0: {
            int byViews = compareViews((View)a, (View)b);
            return byViews;
         }
         case 1: {
            int byCellX = ComparisonsKt.compareValues(((HomeItemModel)a).getCellX(), ((HomeItemModel)b).getCellX());
            return byCellX;
         }
         case 2: {
            // Arguments are swapped for descending order.
            int byCellXDescending = ComparisonsKt.compareValues(((HomeItemModel)b).getCellX(), ((HomeItemModel)a).getCellX());
            return byCellXDescending;
         }
         case 3: {
            int byId = ComparisonsKt.compareValues(((HomeItemModel)a).getId(), ((HomeItemModel)b).getId());
            return byId;
         }
         case 4: {
            int byIdAgain = ComparisonsKt.compareValues(((HomeItemModel)a).getId(), ((HomeItemModel)b).getId());
            return byIdAgain;
         }
         default: {
            int byViews = compareViews((View)a, (View)b);
            return byViews;
         }
      }
   }
}
