/*
 * Holds one process-wide map wrapped by Collections.synchronizedMap.
 */
package shell;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared synchronized map.
 */
public abstract class SyncedCache {
    /**
     * Single calls lock the map, but iterating it needs a block synchronized on the map.
     */
    public static final Map cache = Collections.synchronizedMap(new HashMap());
}
