package sort;

import functions.KeySelector;

import java.util.Comparator;

import runtime.CoroutineUtils;

/**
 * Comparator implementation which compares based on an array of key selectors.
 * The keys are compared as {@link Comparable}s in order; the first difference decides.
 */
public final class MultiKeyComparator implements Comparator {
    public final KeySelector[] selectors;

    public MultiKeyComparator(KeySelector[] selectors) { this.selectors = selectors; }

    /**
     * Returns 0 when every key is equal or there are no selectors. With keys (name, size), ("a",
     * 5) against ("a", 3) returns the positive size result.
     */
    @Override final public int compare(Object o1, Object o2) {
        KeySelector[] selectors = this.selectors;
        int result = 0;
        for (KeySelector selector : selectors) {
            // Each selected key must be Comparable, or the cast throws ClassCastException.
            int diff = CoroutineUtils.compareValues((Comparable) selector.select(o1), (Comparable) selector.select(o2));
            if (diff != 0) {
                result = diff;
                break;
            }
        }
        return result;
    }
}
