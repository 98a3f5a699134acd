/*
 * Receives broadcasts for the home fragment, and type picks which kind. Type 0 handles the app's
 * own close-drawer action: it closes the drawer only when hidden mode is active and the preference
 * to close on hidden mode is set. Any other type handles package broadcasts. Added, changed and
 * replaced packages drop the view model's repository cache and refresh at once. A removed package
 * that is not part of a replace drops the cache and launches a delayed refresh in the view model's
 * coroutine scope. Null intents, null actions and any other action are ignored.
 */
package app.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.home.HiddenAppsController;
import app.visibility.DelayedRefresh;
import app.visibility.LauncherViewModel;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LauncherBroadcastReceiver extends BroadcastReceiver {

    /**
     * A value of 0 selects close-drawer handling, and every other value selects package-change
     * handling.
     */
    public final int type;
    public final HomeFragment homeFragment;

    public LauncherBroadcastReceiver(HomeFragment homeFragment, int type) {
        this.type = type;
        this.homeFragment = homeFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        int type = this.type;
        HomeFragment homeFragment = this.homeFragment;
        switch (type) {
            case 0:
                // A null intent gives a null action, which never equals the expected string, so it
                // simply returns.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.CLOSE_APP_DRAWER")) {
                    boolean hiddenModeActive = HiddenAppsController.isHiddenModeActive();
                    int initialPage = HomeFragment.INITIAL_PAGE;
                    boolean closeAppsOnHiddenMode = homeFragment.getPreferences().getCloseAppsOnHiddenMode();
                    // Both conditions must hold. If either is false, the broadcast has no effect.
                    if (hiddenModeActive && closeAppsOnHiddenMode) {
                        homeFragment.closeAppDrawer();
                        return;
                    }
                    return;
                }
                return;
            default:
                String action = intent != null ? intent.getAction() : null;
                Uri data = intent != null ? intent.getData() : null;
                // For a package URI the scheme-specific part is the package name. The removal
                // branch acts only when it is present.
                String schemeSpecificPart = data != null ? data.getSchemeSpecificPart() : null;
                if (action != null) {
                    // The switch matches on the string's hash first, and each case confirms with
                    // equals, because different strings can share a hash. Added, changed and
                    // replaced break out to the shared refresh below, while removal returns inside
                    // its own case.
                    switch (action.hashCode()) {
                        case -810471698:
                            if (!action.equals("android.intent.action.PACKAGE_REPLACED")) {
                                return;
                            }
                            break;
                        case 172491798:
                            if (!action.equals("android.intent.action.PACKAGE_CHANGED")) {
                                return;
                            }
                            break;
                        case 525384130:
                            if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                                // A removal flagged as replacing is the first half of an app
                                // update. It is skipped here, and the later replaced broadcast
                                // takes the shared refresh path instead.
                                if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                                    if (schemeSpecificPart != null) {
                                        LauncherViewModel launcherViewModel = homeFragment.viewModel;
                                        if (launcherViewModel != null) {
                                            // The cache is invalidated synchronously, before
                                            // DelayedRefresh is even scheduled, so the refresh
                                            // always runs after invalidation.
                                            launcherViewModel.repository.invalidateCache();
                                            // The coroutine runs in the view model's scope, so it
                                            // is cancelled together with the view model instead of
                                            // outliving it.
                                            BuildersKt.launch(ViewModelKt.getViewModelScope(launcherViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DelayedRefresh(launcherViewModel).run(continuation));
                                            return;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 1544582882:
                            if (!action.equals("android.intent.action.PACKAGE_ADDED")) {
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                    // Added, changed and replaced packages all land here. The view model is read
                    // twice, each read throws if null, and refresh follows invalidation at once
                    // with no delay.
                    LauncherViewModel launcherViewModel2 = homeFragment.viewModel;
                    if (launcherViewModel2 != null) {
                        launcherViewModel2.repository.invalidateCache();
                        LauncherViewModel launcherViewModel3 = homeFragment.viewModel;
                        if (launcherViewModel3 != null) {
                            launcherViewModel3.refresh();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                return;
        }
    }
}
