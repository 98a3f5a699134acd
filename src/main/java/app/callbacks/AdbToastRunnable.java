/*
 * Runnable that reports a message on the ADB helper screen as a long toast, then re-enables the
 * activate button and resets its label. messageType 0 also calls checkPermissionStatus before
 * restoring the button. Any other value runs the same steps without that call, and its null check
 * names the text an error. It reads activity.binding, which must already be set or the run throws.
 */
package app.callbacks;

import android.widget.Toast;

import app.databinding.ActivityAdbHelperBinding;

import com.taldetec.app.ui.AdbHelperActivity;

public final class AdbToastRunnable implements Runnable {
    /**
     * 0 selects the path that rechecks permission status, and every other value selects the error
     * path.
     */
    public final int messageType;
    public final AdbHelperActivity activity;
    public final String message;

    public AdbToastRunnable(AdbHelperActivity activity, String message, int messageType) {
        this.messageType = messageType;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (messageType) {
            case 0: {
                // These checks throw if activity or message is null, before any toast is shown.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "$message");
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                // Permission status is rechecked after the toast is queued and before the button
                // is re-enabled.
                activity.checkPermissionStatus();
                ActivityAdbHelperBinding binding = activity.binding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Re-enabling the button and restoring its label leave it ready for another press.
                // binding is read and null-checked separately before each use.
                binding.activateButton.setEnabled(true);
                ActivityAdbHelperBinding binding2 = activity.binding;
                if (binding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding2.activateButton.setText("✨ АКТИВИРОВАТЬ РАЗРЕШЕНИЯ");
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "$error");
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                ActivityAdbHelperBinding binding = activity.binding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.activateButton.setEnabled(true);
                ActivityAdbHelperBinding binding2 = activity.binding;
                if (binding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding2.activateButton.setText("✨ АКТИВИРОВАТЬ РАЗРЕШЕНИЯ");
                break;
            }
        }
    }
}
