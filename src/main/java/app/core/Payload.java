package app.core;

import java.io.Serializable;

/** Serializable base type that wraps a single value. */
public abstract class Payload extends BaseModel implements Serializable {

    /**
     * Wraps a single value that is set once in the constructor.
     */
    public final Object payload;

    public Payload(Object payload) {
        this.payload = payload;
    }
}
