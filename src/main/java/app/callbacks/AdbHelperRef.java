package app.callbacks;

import com.taldetec.app.ui.AdbHelperActivity;

/**
 * Holds the activity reference for use through the t3.f_2 interface.
 */
public final class AdbHelperRef implements shell.ShellServiceStub {
    public final AdbHelperActivity activity;

    public AdbHelperRef(AdbHelperActivity activity) {
        this.activity = activity;
    }
}
