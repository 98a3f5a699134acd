package shell;

import android.content.ComponentName;

/**
 * Names the user service to bind through the Shizuku service.
 */
public final class ServiceArgs {
    public final ComponentName componentName;

    public ServiceArgs(ComponentName componentName) {
        this.componentName = componentName;
    }
}
