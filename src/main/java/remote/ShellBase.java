package remote;

import java.io.IOException;
import java.io.InputStream;

/**
 * The shell user service: runs inside the Shizuku service's process with its rights and executes the
 * commands sent to it with sh.
 */
public class ShellBase extends RemoteServiceStub {
    @Override
    public int exec(String command) {
        try {
            // sh -c lets the shell parse the whole string. stderr is merged into stdout, so
            // draining one stream is enough.
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            InputStream output = process.getInputStream();
            byte[] buffer = new byte[4096];
            while (output.read(buffer) != -1) {
                // The output is drained so the command cannot block on a full pipe.
            }
            // Returns sh's exit code. It is -1 when the process cannot start or the wait is
            // interrupted.
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the binder thread.
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
