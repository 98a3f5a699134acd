package shell;

import rikka.shizuku.Shizuku;

/**
 * A listener for the answer to a Shizuku permission request; AdbHelperRef hands the answer to its
 * activity.
 */
public interface ShellServiceStub extends Shizuku.OnRequestPermissionResultListener {
}
