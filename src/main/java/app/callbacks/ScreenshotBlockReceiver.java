/*
 * Broadcast receiver that, on the screenshot-blocking action, adds or clears the secure flag on
 * the main activity's window according to the block_screenshots extra. The extra defaults to
 * false, so a broadcast without it clears the flag. A null intent or any other action is ignored.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.taldetec.app.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenshotBlockReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public ScreenshotBlockReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.SCREENSHOT_BLOCKING")) {
            boolean block = intent.getBooleanExtra("block_screenshots", false);
            Window window = activity.getWindow();
            // 8192 = FLAG_SECURE
            if (block) {
                window.addFlags(8192);
            } else {
                window.clearFlags(8192);
            }
        }
    }
}
