package app.solver;

import java.util.Arrays;

/** The entries of a row: each variable with its value, in the order they were added. */
public class RowVariables {
    private final ArrayRow row;
    /**
     * The arrays start with 8 slots and double when full.
     */
    private SolverVariable[] variables = new SolverVariable[8];
    private float[] values = new float[8];
    private int count = 0;

    public RowVariables(ArrayRow row) {
        this.row = row;
    }

    public int size() {
        return count;
    }

    public SolverVariable getVariable(int i) {
        return variables[i];
    }

    public float getValue(int i) {
        return values[i];
    }

    /** The value of {@code v} in this row, 0 when it has no entry. */
    public float get(SolverVariable v) {
        int i = indexOf(v);
        return i < 0 ? 0.0f : values[i];
    }

    /**
     * Adds {@code value} to the entry of {@code v}. A new entry registers the row as a client of v;
     * a sum under 0.0001 in magnitude removes the entry.
     */
    public void add(SolverVariable v, float value, boolean removeFromRow) {
        int i = indexOf(v);
        if (i < 0) {
            // A new entry smaller than 0.0001 in magnitude is never stored and registers no
            // client.
            if (Math.abs(value) < 0.0001f) return;
            if (count == variables.length) {
                // Both arrays grow together, so index i pairs a variable with its value. For
                // example, 8 slots become 16.
                variables = Arrays.copyOf(variables, count * 2);
                values = Arrays.copyOf(values, count * 2);
            }
            variables[count] = v;
            values[count] = value;
            count++;
            // A client is registered only when an entry is created, not when it changes.
            v.addClient(row);
            return;
        }
        values[i] += value;
        // A sum this close to zero counts as cancelled. For example, 0.5 plus −0.49995 removes the
        // entry.
        if (Math.abs(values[i]) < 0.0001f) {
            remove(v, removeFromRow);
        }
    }

    /** Drops the entry of {@code v}; with {@code removeFromRow} the row also stops being v's client. */
    public void remove(SolverVariable v, boolean removeFromRow) {
        int i = indexOf(v);
        if (i < 0) return;
        // The later entries are shifted left, which keeps the order in which they were added.
        System.arraycopy(variables, i + 1, variables, i, count - i - 1);
        System.arraycopy(values, i + 1, values, i, count - i - 1);
        count--;
        // The freed slot is cleared so the array keeps no reference past count.
        variables[count] = null;
        if (removeFromRow) {
            v.removeClient(row);
        }
    }

    private int indexOf(SolverVariable v) {
        for (int i = 0; i < count; i++) {
            // Variables are matched by identity, in a linear scan.
            if (variables[i] == v) return i;
        }
        return -1;
    }
}
