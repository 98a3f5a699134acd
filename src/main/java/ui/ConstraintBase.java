package ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.view.NestedScrollingParent3;

/**
 * Base {@link ConstraintLayout} that also implements {@link NestedScrollingParent3}.
 */
public abstract class ConstraintBase extends ConstraintLayout implements NestedScrollingParent3 {
    /**
     * Calls the ConstraintLayout constructor with the subclass's context and attribute set.
     */
    protected ConstraintBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always 0; assigned once in the static initializer.
     */
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }
}
