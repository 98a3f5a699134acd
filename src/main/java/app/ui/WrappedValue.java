package app.ui;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Kind 0 configures a {@link SwipeDismissBehavior}; kind 1 wraps a label.
 */
public final class WrappedValue {
    public final int kind;
    public String label;

    /**
     * Sets the start and end alpha swipe distances to 0.1 and 0.6, each clamped to the range 0 to 1,
     * and the swipe direction to start-to-end.
     */
    public WrappedValue(final SwipeDismissBehavior behavior) {
        kind = 0;
        behavior.getClass();
        behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0f, 0.1f), 1f));
        behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0f, 0.6f), 1f));
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }

    public WrappedValue(String label) {
        this.kind = 1;
        this.label = label;
    }

    @Override
    public String toString() {
        final int k = kind;
        // Label values print in angle brackets, for example "<abc>".
        if (k == 1) return "<" + label + ">";
        return super.toString();
    }
}
