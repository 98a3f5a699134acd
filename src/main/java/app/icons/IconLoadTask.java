/*
 * Coroutine body that resolves one app's icon, run by IconResolver.loadIcon on the IO dispatcher.
 * It reads the selected icon pack from preferences and returns a cached bitmap when the shared LRU
 * cache has one. Otherwise it asks the icon pack for a matching drawable through
 * IconResolver2.findDrawableId and falls back to the app's own icon. The chosen drawable is turned
 * into a bitmap and cached before it is returned; a failure at any stage yields the system's
 * default activity icon instead.
 */
package app.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function2;

import com.taldetec.app.LauncherApplication;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;

public final class IconLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String packageName;
   public final Context context;
   public final ComponentName componentName;
   public final PackageManager packageManager;

   public IconLoadTask(ComponentName componentName, Context context, PackageManager packageManager, String packageName, Continuation completion) {
      // Arity 2 matches Function2: the scope and the continuation.
      super(2, completion);
      this.packageName = packageName;
      this.context = context;
      this.componentName = componentName;
      this.packageManager = packageManager;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String packageName = this.packageName;
      Context context = this.context;
      // Builds a fresh task with the same inputs; invoke calls this and then runs the body once,
      // as the body has no suspension points.
      return new IconLoadTask(this.componentName, context, packageManager, packageName, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((IconLoadTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      String packageName = this.packageName;
      PackageManager packageManager = this.packageManager;
      Context context = this.context;
      // Rethrows if the value passed in is a failure.
      ResultKt.throwOnFailure(result);

      String iconPackPackageName;
      try {
         LauncherApplication application = LauncherApplication.instance;
         // Without readable preferences the cache key cannot be built, so this returns the default
         // icon at once.
         iconPackPackageName = LauncherApplication.getInstance().getPreferences().getIconPackPackageName();
      } catch (Exception e) {
         Drawable defaultIcon = context.getPackageManager().getDefaultActivityIcon();
         Intrinsics.checkNotNull(defaultIcon);
         return defaultIcon;
      }

      String cacheKey;
      Drawable drawable;
      lookup: {
         try {
            // Example: package com.example.mail with pack com.pack gives
            // com.example.mail:com.pack, and with no pack just com.example.mail, so icons from
            // different packs never share an entry.
            if (iconPackPackageName != null) {
               cacheKey = packageName + ':' + iconPackPackageName;
            } else {
               cacheKey = packageName;
            }

            IconLruCache cache = IconResolver.cache;
            Intrinsics.checkNotNullParameter(cacheKey, "cacheKey");
            Bitmap cached = (Bitmap)IconResolver.cache.get(cacheKey);
            if (cached != null) {
               // Counted on every lookup, hit or miss.
               IconResolver.hits++;
            } else {
               IconResolver.misses++;
            }

            if (cached != null) {
               // A hit skips the pack and package lookups; the bitmap is wrapped in a new drawable
               // each time.
               return new BitmapDrawable(context.getResources(), cached);
            }
         } catch (Exception e) {
            Drawable defaultIcon = context.getPackageManager().getDefaultActivityIcon();
            Intrinsics.checkNotNull(defaultIcon);
            return defaultIcon;
         }

         drawable = null;
         if (iconPackPackageName != null) {
            try {
               ComponentName componentName = this.componentName;
               // Without a component the pack cannot be searched, so the code goes on to the app's
               // own icon.
               if (componentName != null) {
                  Intrinsics.checkNotNullParameter(context, "context");

                  Resources resources;
                  try {
                     resources = context.getPackageManager().getResourcesForApplication(iconPackPackageName);
                     Intrinsics.checkNotNullExpressionValue(resources, "getResourcesForApplication(...)");
                     int drawableId = IconResolver2.findDrawableId(resources, iconPackPackageName, componentName);
                     // findDrawableId returns 0 when the pack has no match, leaving drawable null.
                     if (drawableId != 0) {
                        drawable = resources.getDrawable(drawableId, null);
                     }
                     break lookup;
                  } catch (Exception e) {
                     // A pack whose resources cannot be loaded is treated like a pack with no
                     // match.
                     componentName.toString();
                  }
                  break lookup;
               }
            } catch (Exception e) {
               Drawable defaultIcon = context.getPackageManager().getDefaultActivityIcon();
               Intrinsics.checkNotNull(defaultIcon);
               return defaultIcon;
            }
         } else {
            drawable = null;
         }
      }

      try {
         // Reached when no pack is set or the pack gave no icon.
         if (drawable == null) {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
            drawable = packageManager.getApplicationIcon(applicationInfo);
         }

         Bitmap bitmap = IconResolver.toBitmap(drawable);
         // The bitmap of whichever drawable was chosen goes under the same key, so the next call
         // for this package and pack is a cache hit.
         IconResolver.cache.put(cacheKey, bitmap);
         return drawable;
      } catch (Exception e) {
         // Nothing is cached on this path, so a later call tries again.
         drawable = context.getPackageManager().getDefaultActivityIcon();
         Intrinsics.checkNotNull(drawable);
         return drawable;
      }
   }
}
