package app.core;

import java.util.Collections;
import java.util.List;

/** Base type that exposes its items as a {@link List}. */
public abstract class ListProvider {

    /** Returns an immutable empty list; subclasses override to expose real items. */
    public List getItems() {
        // Items default to an empty list, never null.
        return Collections.emptyList();
    }
}
