/*
 * Empty final subclass of ShellBase that takes all its behaviour from ShellBase.
 */
package shell;

import remote.ShellBase;

public final class ShellService extends ShellBase {
}
