/*
 * On the home-screen-visibility broadcast, compares the current show-home-screen setting with the
 * value seen last time and shows or hides the home container. Turning on after a recorded hidden
 * state also shows the grid and launches a coroutine that loads items. Turning off only sets the
 * container to GONE. Every matching broadcast stores the new value in lastShowHomeScreen for the
 * next comparison.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldetec.app.ui.HomeScreenActivity;

import app.binding.HomeBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Shows or hides the home screen when its visibility setting changes.
 */
public final class HomeScreenVisibilityReceiver extends BroadcastReceiver {

    public final HomeScreenActivity homeActivity;

    public HomeScreenVisibilityReceiver(HomeScreenActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.HOME_SCREEN_VISIBILITY_CHANGED")) {
            HomeScreenActivity self = this.homeActivity;
            boolean showHomeScreen = self.getPreferences().getShowHomeScreen();
            // The reload runs only on a real false-to-true change. On the first broadcast
            // lastShowHomeScreen is null, so turning on only records the value and leaves the
            // views as they are.
            if (showHomeScreen && self.lastShowHomeScreen != null && Intrinsics.areEqual(self.lastShowHomeScreen, Boolean.FALSE)) {
                HomeBinding binding = self.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // 0 is View.VISIBLE, and 8 in the branches below is View.GONE.
                binding.container.setVisibility(0);
                View view = self.gridLayout;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gridLayout");
                    throw null;
                }
                view.setVisibility(0);
                // The load runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(self), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeLoadContinuation(self, null));
            } else if (!showHomeScreen && self.lastShowHomeScreen != null && Intrinsics.areEqual(self.lastShowHomeScreen, Boolean.TRUE)) {
                HomeBinding binding2 = self.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding2.container.setVisibility(8);
            } else if (!showHomeScreen) {
                HomeBinding binding3 = self.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding3.container.setVisibility(8);
            }
            self.lastShowHomeScreen = Boolean.valueOf(showHomeScreen);
        }
    }
}
