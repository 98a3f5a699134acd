package app.solver;

/** A row of the system: {@code variable = constant + sum of value * v} over its entries. */
public class ArrayRow {
    /** The variable this row defines, or null. */
    public SolverVariable variable = null;
    public float constant = 0.0f;
    public final RowVariables variables;

    public ArrayRow(Cache cache) {
        variables = new RowVariables(this);
    }

    /**
     * Picks the entry with the most negative value, skipping variables whose sort order is flagged
     * in {@code free}; null when no value is negative.
     */
    public SolverVariable findBestCandidate(boolean[] free) {
        SolverVariable best = null;
        float bestValue = 0.0f;
        for (int i = 0; i < variables.size(); i++) {
            SolverVariable v = variables.getVariable(i);
            float value = variables.getValue(i);
            // free is indexed by sortOrder, so it must be longer than every sortOrder in this row.
            if (free[v.sortOrder]) continue;
            // bestValue starts at 0, so a zero or positive value is never picked. The strict <
            // keeps the first of equal values.
            if (value < bestValue) {
                best = v;
                bestValue = value;
            }
        }
        return best;
    }

    public boolean isEmpty() {
        return variable == null && constant == 0.0f && variables.size() == 0;
    }

    /**
     * Substitutes {@code row}'s definition of its variable into this row: the entry of that
     * variable is replaced by row's entries weighted by its value, and the constant follows.
     */
    public void updateFromRow(LinearSystem system, ArrayRow row, boolean removeFromRow) {
        float value = variables.get(row.variable);
        // A row with no entry for that variable is left unchanged.
        if (value == 0.0f) return;
        // Each entry added below that is new to this row registers the row as that variable's
        // client.
        variables.remove(row.variable, removeFromRow);
        RowVariables other = row.variables;
        for (int i = 0; i < other.size(); i++) {
            // If this row has 2·x and row defines x = 3 + 1·y − 0.5·z, this row gains 2·y and
            // −1·z, and its constant grows by 6.
            variables.add(other.getVariable(i), value * other.getValue(i), removeFromRow);
        }
        constant = constant + row.constant * value;
    }

    /** Substitutes the fixed value of {@code v} into this row and drops its entry. */
    public void updateFromSystem(LinearSystem system, SolverVariable v, boolean removeFromRow) {
        // Only a variable with a fixed value is substituted. A null or unfixed variable leaves the
        // row as it is.
        if (v == null || !v.isConstant) return;
        float value = variables.get(v);
        // For an entry of 4·v where v is fixed at 2.5, the constant grows by 10. With no entry,
        // the value is 0 and nothing changes.
        constant = constant + v.constant * value;
        variables.remove(v, removeFromRow);
    }
}
