/*
 * Zero-argument callback for home screen menu actions, where caseIndex picks between toggling
 * hidden mode, opening the app drawer, or a default action that focuses the menu button when the
 * preferences allow it. invoke only delegates, and performAction does the branching.
 */
package app.callbacks;

import android.view.View;

import app.binding.HomeBinding;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeMenuAction extends Lambda implements Function0 {
    public final HomeScreenActivity activity;
    public final int caseIndex;

    public HomeMenuAction(HomeScreenActivity activity, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Every case runs the same call, since performAction does its own switch on caseIndex.
        switch (this.caseIndex) {
            case 0:
                this.performAction();
                return unit;
            case 1:
                this.performAction();
                return unit;
            default:
                this.performAction();
                return unit;
        }
    }

    public final void performAction() {
        int i = this.caseIndex;
        HomeScreenActivity activity = this.activity;
        switch (i) {
            case 0: {
                activity.toggleHiddenMode();
                break;
            }
            case 1: {
                activity.openAppDrawer();
                break;
            }
            // Any index other than 0 or 1 lands here.
            default: {
                String menuAccessMethod = activity.getPreferences().getMenuAccessMethod();
                // Any home screen mode other than 1 goes straight to the drawer.
                if (activity.getPreferences().getHomeScreenMode() == 1) {
                    // Only "button" and "gesture" go on to focus the menu button
                    switch (menuAccessMethod.hashCode()) {
                        case -1377687758: {
                            if (!menuAccessMethod.equals("button")) {
                                activity.openAppDrawer();
                                return;
                            }
                            break;
                        }
                        case -75080375: {
                            if (!menuAccessMethod.equals("gesture")) {
                                activity.openAppDrawer();
                                return;
                            }
                            break;
                        }
                        // "dpad_down" gets the drawer just like any unrecognized value.
                        case 411692338: {
                            if (menuAccessMethod.equals("dpad_down")) {
                                activity.openAppDrawer();
                                return;
                            }
                            activity.openAppDrawer();
                            return;
                        }
                        default: {
                            activity.openAppDrawer();
                            return;
                        }
                    }
                    // Reached only for "button" or "gesture"; binding must be initialized by then
                    // or this throws.
                    HomeBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    View menuButton = binding.menuButton;
                    // A menu button that is not VISIBLE falls back to the drawer, so mode 1 with
                    // "gesture" and a GONE button opens the drawer.
                    if (menuButton.getVisibility() == View.VISIBLE) {
                        menuButton.requestFocus();
                    } else {
                        activity.openAppDrawer();
                    }
                } else {
                    activity.openAppDrawer();
                }
            }
        }
    }
}
