/*
 * Value key holding an owner and a handler, with equals and hashCode over both so that equal pairs
 * match in hash-based collections.
 */
package shell;

import android.os.Handler;

import java.util.Objects;

/**
 * Pairs an owner with a handler; compared by value.
 */
public final class ServiceKey {
    public final Object owner;
    public final Handler handler;

    public ServiceKey(ShellServiceStub owner) {
        this.owner = owner;
        // This constructor always leaves the handler null, so equality rests on the owner alone.
        this.handler = null;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            ServiceKey that = (ServiceKey) o;
            return Objects.equals(owner, that.owner) && Objects.equals(handler, that.handler);
        } else {
            return false;
        }
    }

    @Override public int hashCode() {
        return Objects.hash(owner, handler);
    }
}
