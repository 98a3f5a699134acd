package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldetec.app.ui.HomeScreenActivity;

import databinding.HomeBinding;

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
        // Any other action, or a null intent, leaves the view and lastShowHomeScreen untouched.
        if (kotlinsupport.KotlinHelpers.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.HOME_SCREEN_VISIBILITY_CHANGED")) {
            HomeScreenActivity self = this.homeActivity;
            boolean showHomeScreen = self.getPreferences().getShowHomeScreen();
            // Only a change from false to true reloads items; on the first broadcast the stored
            // value is null, so a shown screen is not reloaded.
            if (showHomeScreen && self.lastShowHomeScreen != null && kotlinsupport.KotlinHelpers.areEqual(self.lastShowHomeScreen, Boolean.FALSE)) {
                HomeBinding binding = self.binding;
                if (binding == null) {
                    kotlinsupport.KotlinHelpers.throwUninitialized("binding");
                    throw null;
                }
                // Visibility 0 is VISIBLE and 8 is GONE.
                binding.container.setVisibility(0);
                View view = self.gridLayout;
                if (view == null) {
                    kotlinsupport.KotlinHelpers.throwUninitialized("gridLayout");
                    throw null;
                }
                view.setVisibility(0);
                kotlinsupport.KotlinHelpers.launch(kotlinsupport.KotlinHelpers.lifecycleScope(self), null, 0, new HomeScreenLoadCoroutine(self, null), 3);
            } else if (!showHomeScreen && self.lastShowHomeScreen != null && kotlinsupport.KotlinHelpers.areEqual(self.lastShowHomeScreen, Boolean.TRUE)) {
                HomeBinding binding2 = self.binding;
                if (binding2 == null) {
                    kotlinsupport.KotlinHelpers.throwUninitialized("binding");
                    throw null;
                }
                binding2.container.setVisibility(8);
            } else if (!showHomeScreen) {
                HomeBinding binding3 = self.binding;
                if (binding3 == null) {
                    kotlinsupport.KotlinHelpers.throwUninitialized("binding");
                    throw null;
                }
                binding3.container.setVisibility(8);
            }
            // Recorded after handling so the next broadcast can detect a transition.
            self.lastShowHomeScreen = Boolean.valueOf(showHomeScreen);
        }
    }
}
