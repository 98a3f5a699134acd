package app.ui;

/** Owner of the lock that ActivityMessageCallback handles its message under. */
public class MessageHost {
    /**
     * Final, so everything locking on this host locks the same object.
     */
    public final Object lock = new Object();
}
