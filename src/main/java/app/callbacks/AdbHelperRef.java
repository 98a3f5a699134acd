package app.callbacks;

import com.taldetec.app.ui.AdbHelperActivity;

/**
 * Holds the activity reference for use through the ShellServiceStub interface.
 */
public final class AdbHelperRef implements shell.ShellServiceStub {
    public final AdbHelperActivity activity;

    public AdbHelperRef(AdbHelperActivity activity) {
        this.activity = activity;
    }

    /** Shizuku's answer to the permission request goes to the activity. */
    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        AdbHelperActivity.onShizukuPermissionResult(activity, requestCode, grantResult);
    }
}
