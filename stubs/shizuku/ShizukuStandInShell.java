// STAND-IN, not part of the app: the user service as the Shizuku stand-in hosts it. On a device
// Shizuku runs the app's shell.ShellService with shell rights; here the stand-in answers its exec
// calls itself and runs nothing unless a test set ShizukuStandIn.shell.
package shizuku;

import remote.RemoteServiceStub;

/**
 * Stand-in for the shell user service hosted by ShizukuStandIn.
 */
public final class ShizukuStandInShell extends RemoteServiceStub {
    public final ShizukuStandIn host;

    public ShizukuStandInShell(ShizukuStandIn host) {
        this.host = host;
    }

    @Override
    public int exec(String command) {
        host.commands.add(command);
        // Without a test shell nothing runs, and every command returns 1.
        return host.shell == null ? 1 : host.shell.apply(command);
    }
}
