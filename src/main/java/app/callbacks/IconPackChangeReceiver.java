/*
 * Reacts to the icon pack change broadcast sent from the settings screen by launching
 * IconPackRefreshTask in the home activity's lifecycle scope, so the work is cancelled once that
 * lifecycle is destroyed.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class IconPackChangeReceiver extends BroadcastReceiver {
   public final HomeScreenActivity activity;

   public IconPackChangeReceiver(HomeScreenActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // A null intent or any other action does nothing.
      if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.ICON_PACK_CHANGED")) {
         HomeScreenActivity activity = this.activity;
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IconPackRefreshTask(activity, null));
      }
   }
}
