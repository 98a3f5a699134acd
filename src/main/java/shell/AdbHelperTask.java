/*
 * Runnable that passes the key owner's activity, pid and port to
 * AdbHelperActivity.onShizukuPermissionResult.
 */
package shell;

import app.callbacks.AdbHelperRef;

import com.taldetec.app.ui.AdbHelperActivity;

/**
 * Hands the owner's activity and the two values to {@link AdbHelperActivity}.
 */
public final class AdbHelperTask implements Runnable {
    public final int mode;
    public final ServiceKey owner;
    public final int pid;
    public final int port;

    public AdbHelperTask(ServiceKey owner, int pid, int port, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.pid = pid;
        this.port = port;
    }

    @Override public void run() {
        // Both branches make the same call, so mode does not change what happens.
        switch (this.mode) {
            // Casts the key's owner to AdbHelperRef to reach its activity; any other owner type
            // throws ClassCastException.
            case 0 : AdbHelperActivity.onShizukuPermissionResult(((AdbHelperRef) this.owner.owner).activity, pid, port);
            break;

            default : AdbHelperActivity.onShizukuPermissionResult(((AdbHelperRef) this.owner.owner).activity, pid, port);
        }
    }
}
