package shell;

/**
 * A listener for the answer to a Shizuku permission request; AdbHelperTask hands the answer to the
 * listener's activity.
 */
public interface ShellServiceStub {
}
