/*
 * LRU cache of icon bitmaps keyed by cache string, measured in kilobytes to match the budget
 * IconResolver gives it.
 */
package app.icons;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

public final class IconLruCache extends LruCache {
   public IconLruCache(int maxSizeKb) {
      super(maxSizeKb);
   }

   @Override
   public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
      String cacheKey = (String)key;
      Bitmap oldBitmap = (Bitmap)oldValue;
      Bitmap newBitmap = (Bitmap)newValue;
      Intrinsics.checkNotNullParameter(cacheKey, "key");
      Intrinsics.checkNotNullParameter(oldBitmap, "oldValue");
   }

   // Entries are measured in kilobytes
   @Override
   public final int sizeOf(Object key, Object value) {
      String cacheKey = (String)key;
      Bitmap bitmap = (Bitmap)value;
      Intrinsics.checkNotNullParameter(cacheKey, "key");
      Intrinsics.checkNotNullParameter(bitmap, "bitmap");
      // Example: a 192 by 192 ARGB_8888 bitmap is 147456 bytes, counted as 144.
      return bitmap.getByteCount() / 1024;
   }
}
