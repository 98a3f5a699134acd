package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extras kept as a map from key to value. */
public abstract class ExtrasBase {
    /**
     * A LinkedHashMap keeps keys in insertion order, and putting an existing key again keeps its
     * place.
     */
    public final Map map = new LinkedHashMap();
}
