package app.solver;

import java.util.Arrays;

/** Solver variable: sort order, goal coefficients and the rows that reference it. */
public final class SolverVariable implements Comparable {
    /** Sort key that orders the goal row. */
    public int sortOrder = -1;
    /** Reset to -1 on reset and when the value is fixed. */
    public int lastIndex = -1;
    public int kind = 0;
    /** Whether the value has been fixed. */
    public boolean isConstant = false;
    /** Fixed value, valid when {@link #isConstant} is set. */
    public float constant;
    /**
     * Holds nine slots, the same width as coefficients.
     */
    public final float[] scratch = new float[9];
    /** Goal coefficients keyed by slot. */
    public final float[] coefficients = new float[9];
    /** Variable type. */
    public int type;
    /** Rows that reference this variable. */
    public ArrayRow[] clients = new ArrayRow[16];
    /**
     * Only entries below clientCount are live, and entries past it may still hold stale
     * references.
     */
    public int clientCount = 0;
    /** Whether this variable is currently in the goal row. */
    public boolean inGoal;
    /** Usage count, cleared on reset. */
    public int usages = 0;

    public SolverVariable(int t) {
        type = t;
    }

    /** Registers {@code c} as a client of this var, deduping and growing the client array. */
    public final void addClient(ArrayRow c) {
        for (int i = 0; i < clientCount; i++) {
            // A row already registered is not added a second time, so each client row appears at
            // most once.
            if (clients[i] == c) return;
        }
        if (clientCount >= clients.length) {
            // The client array doubles on overflow, so 16 entries become 32.
            clients = Arrays.copyOf(clients, clients.length * 2);
        }
        clients[clientCount] = c;
        clientCount++;
    }

    /** Unregisters {@code c} from this var's client list, compacting the array on removal. */
    public final void removeClient(ArrayRow c) {
        for (int i = 0; i < clientCount; i++) {
            if (clients[i] != c) continue;
            for (int j = i; j < clientCount - 1; j++) {
                clients[j] = clients[j + 1];
            }
            clientCount--;
            return;
        }
    }

    public final void reset() {
        // Reset sets the type to 5, not to the value passed to the constructor.
        type = 5;
        kind = 0;
        sortOrder = -1;
        lastIndex = -1;
        constant = 0.0f;
        isConstant = false;
        for (int i = 0; i < clientCount; i++) {
            clients[i] = null;
        }
        clientCount = 0;
        usages = 0;
        inGoal = false;
        Arrays.fill(coefficients, 0.0f);
    }

    @Override
    public final int compareTo(Object obj) {
        // Subtracting sort orders assumes they stay small, since the difference could overflow for
        // values near the int range.
        return sortOrder - ((SolverVariable) obj).sortOrder;
    }

    /** Fixes this variable's value at {@code c} and lets every client row substitute it. */
    public final void setConstantAndNotify(LinearSystem system, float c) {
        constant = c;
        isConstant = true;
        // The client count is read before the loop, so clients added during the notifications are
        // not visited.
        int size = clientCount;
        lastIndex = -1;
        for (int i = 0; i < size; i++) {
            clients[i].updateFromSystem(system, this, false);
        }
        // The client list is cleared once the value is fixed, so later changes no longer reach
        // these rows.
        clientCount = 0;
    }

    /** Pushes {@code row} into all client rows of this variable. */
    public final void notifyClients(LinearSystem system, ArrayRow row) {
        int size = clientCount;
        for (int i = 0; i < size; i++) {
            clients[i].updateFromRow(system, row, false);
        }
        // The client list is emptied after notifying, so each row is pushed to the clients only
        // once.
        clientCount = 0;
    }

    /** Debug representation showing just the sort order. */
    @Override
    public final String toString() {
        return "" + sortOrder;
    }
}
