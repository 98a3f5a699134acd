/*
 * Holds the process-wide icon bitmap cache with its hit and miss counters, turns any drawable into
 * a bitmap for that cache, and starts icon loads off the main thread. loadIcon hands an
 * IconLoadTask to the IO dispatcher, and that task reads and fills the cache kept here.
 */
package app.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class IconResolver {
   public static int hits;
   public static int misses;
   public static final IconLruCache cache;

   static {
      // A sixth of the maximum heap, in kilobytes
      int cacheSizeKb = (int)(Runtime.getRuntime().maxMemory() / (long)1024);
      // Example: a maxMemory of 268435456 bytes is 262144 KB, giving a 43690 KB cache.
      cacheSizeKb /= 6;
      cache = new IconLruCache(cacheSizeKb);
   }

   public static final Bitmap toBitmap(Drawable drawable) {
      if (drawable instanceof BitmapDrawable) {
         // A BitmapDrawable yields its own bitmap without any drawing.
         Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
         Intrinsics.checkNotNullExpressionValue(bitmap, "getBitmap(...)");
         return bitmap;
      } else {
         int width = drawable.getIntrinsicWidth();
         // Drawables without an intrinsic size report -1 or 0; clamping to 1 keeps createBitmap
         // from rejecting the size.
         if (width < 1) {
            width = 1;
         }

         int height = drawable.getIntrinsicHeight();
         if (height < 1) {
            height = 1;
         }

         Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
         Canvas canvas = new Canvas(bitmap);
         // Bounds cover the whole canvas so the drawable fills the bitmap.
         drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
         drawable.draw(canvas);
         return bitmap;
      }
   }

   public static Object loadIcon(ComponentName componentName, Context context, PackageManager packageManager, String packageName, Continuation completion) {
      // Suspends the caller until the task finishes on the IO dispatcher and returns the drawable
      // it produced.
      return BuildersKt.withContext(Dispatchers.getIO(), new IconLoadTask(componentName, context, packageManager, packageName, null), completion);
   }
}
