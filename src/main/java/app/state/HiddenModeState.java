package app.state;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The current hidden-mode value; collectors of {@link #getFlow()} get the value and each change.
 */
public final class HiddenModeState {
    private final MutableStateFlow<Boolean> flow;

    public HiddenModeState(boolean initial) {
        // A StateFlow keeps only the latest value. A collector that falls behind skips to the
        // newest one.
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    public Boolean getValue() {
        return flow.getValue();
    }

    public void setValue(Boolean value) {
        // Setting a value equal to the current one emits nothing to collectors.
        flow.setValue(value);
    }

    public StateFlow<Boolean> getFlow() {
        return flow;
    }
}
