/*
 * Listens for the phone-buttons broadcast and makes the home screen activity recompute which phone
 * buttons are visible; null intents and other actions are ignored.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetec.app.ui.HomeScreenActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Updates the phone buttons' visibility when their setting changes.
 */
public final class PhoneButtonsReceiver extends BroadcastReceiver {

    public final HomeScreenActivity homeActivity;

    public PhoneButtonsReceiver(HomeScreenActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The null-safe action check lets a null intent fall through without an exception.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.PHONE_BUTTONS_CHANGED")) {
            this.homeActivity.updatePhoneButtonsVisibility();
        }
    }
}
