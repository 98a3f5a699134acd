package app.callbacks;

import androidx.lifecycle.Observer;

import bridge.FunctionWrapper;
import functions.UnaryFunction;
import runtime.RuntimeChecks;

/**
 * Adapts a UnaryFunction to a lifecycle Observer; every kind does the same thing, so kind has no
 * effect on behaviour.
 */
public final class ObserverFunctionAdapter implements Observer, FunctionWrapper {
    public final int kind;
    public final UnaryFunction function;

    public ObserverFunctionAdapter(int i, UnaryFunction function) {
        this.kind = i;
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        UnaryFunction function = this.function;
        switch (i) {
            case 0:
                function.apply(obj);
                return;
            case 1:
                function.apply(obj);
                return;
            default:
                function.apply(obj);
                return;
        }
    }

    // Two adapters are equal when they wrap the same function
    @Override
    public final boolean equals(Object obj) {
        UnaryFunction other;
        int i = this.kind;
        UnaryFunction own = this.function;
        switch (i) {
            case 0:
                if ((obj instanceof Observer) && (obj instanceof FunctionWrapper)) {
                    other = ((ObserverFunctionAdapter) ((FunctionWrapper) obj)).function;
                    return RuntimeChecks.areEqual(own, other);
                }
                return false;
            case 1:
                if ((obj instanceof Observer) && (obj instanceof FunctionWrapper)) {
                    other = ((ObserverFunctionAdapter) ((FunctionWrapper) obj)).function;
                    return RuntimeChecks.areEqual(own, other);
                }
                return false;
            default:
                if ((obj instanceof Observer) && (obj instanceof FunctionWrapper)) {
                    other = ((ObserverFunctionAdapter) ((FunctionWrapper) obj)).function;
                    return RuntimeChecks.areEqual(own, other);
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        int i = this.kind;
        UnaryFunction function = this.function;
        switch (i) {
            case 0:
                return function.hashCode();
            case 1:
                return function.hashCode();
            default:
                return function.hashCode();
        }
    }
}
