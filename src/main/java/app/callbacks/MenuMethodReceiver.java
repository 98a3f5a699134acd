/*
 * Broadcast receiver that makes the home screen update its menu button visibility when the
 * menu-method-changed action arrives. A null intent or any other action is ignored.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MenuMethodReceiver extends BroadcastReceiver {
    public final HomeScreenActivity activity;

    public MenuMethodReceiver(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.MENU_METHOD_CHANGED")) {
            this.activity.updateMenuButtonVisibility();
        }
    }
}
