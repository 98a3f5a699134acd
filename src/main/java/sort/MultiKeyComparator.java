package sort;

import kotlin.jvm.functions.Function1;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator implementation which compares based on an array of key selectors.
 * The keys are compared as {@link Comparable}s in order; the first difference decides.
 */
public final class MultiKeyComparator implements Comparator {
    public final Function1[] selectors;

    public MultiKeyComparator(Function1[] selectors) { this.selectors = selectors; }

    /**
     * Returns 0 when every key is equal or there are no selectors. With keys (name, size), ("a",
     * 5) against ("a", 3) returns the positive size result.
     */
    @Override final public int compare(Object o1, Object o2) {
        int result = 0;
        for (Function1 selector : this.selectors) {
            // Each selected key must be Comparable, or the cast throws ClassCastException.
            int diff = ComparisonsKt.compareValues((Comparable) selector.invoke(o1), (Comparable) selector.invoke(o2));
            if (diff != 0) {
                result = diff;
                break;
            }
        }
        return result;
    }
}
