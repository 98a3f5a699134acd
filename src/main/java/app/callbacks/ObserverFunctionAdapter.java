/*
 * Wraps a Kotlin one-argument function as a lifecycle Observer. Each change passes the new value
 * straight to the function, and the function's return value is dropped. equals and hashCode are
 * both based on the wrapped function, so two wrappers around the same function compare equal and
 * hash alike.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function1 to a lifecycle Observer; every kind does the same thing, so kind has no
 * effect on behaviour.
 */
public final class ObserverFunctionAdapter implements Observer, FunctionAdapter {
    public final int kind;
    /**
     * The wrapped function is the value compared in equals, hashed in hashCode and returned by
     * getFunctionDelegate.
     */
    public final Function1 function;

    public ObserverFunctionAdapter(int i, Function1 function) {
        this.kind = i;
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        Function1 function = this.function;
        switch (i) {
            case 0:
                function.invoke(obj);
                return;
            case 1:
                function.invoke(obj);
                return;
            default:
                function.invoke(obj);
                return;
        }
    }

    // Two adapters are equal when they wrap the same function
    @Override
    public final boolean equals(Object obj) {
        Function1 other;
        int i = this.kind;
        Function1 own = this.function;
        switch (i) {
            case 0:
                // The other object is accepted only if it implements both Observer and
                // FunctionAdapter. Its function is then compared with Intrinsics.areEqual, which
                // treats two nulls as equal.
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    other = ((ObserverFunctionAdapter) obj).function;
                    return Intrinsics.areEqual(own, other);
                }
                return false;
            case 1:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    other = ((ObserverFunctionAdapter) obj).function;
                    return Intrinsics.areEqual(own, other);
                }
                return false;
            default:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    other = ((ObserverFunctionAdapter) obj).function;
                    return Intrinsics.areEqual(own, other);
                }
                return false;
        }
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        // Returns the function's own hash, which keeps hashCode consistent with equals.
        int i = this.kind;
        Function1 function = this.function;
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
