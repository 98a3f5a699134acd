package app.solver;

import java.util.Arrays;

/** Simplex goal row; its variables are kept sorted by sort order. */
public final class GoalSolver extends ArrayRow {
    public SolverVariable[] variables = new SolverVariable[128];
    public SolverVariable[] sortedVariables = new SolverVariable[128];
    public int size = 0;

    /* Per-column scan probe; mutated in place of allocating a fresh helper per lookup. */
    public final GoalRowAccessor helper = new GoalRowAccessor(this, this);

    public GoalSolver(Cache cache) {
        super(cache);
    }

    /**
     * Picks the entering variable, skipping those flagged in {@code free}. Coefficients are
     * compared from the highest slot down: the first pick must have a negative leading
     * coefficient, each later pick must be smaller than the current one. Returns null if
     * nothing qualifies.
     */
    @Override
    public final SolverVariable findBestCandidate(boolean[] free) {
        int bestIdx = -1;
        // Columns are scanned in sort order, so among equal coefficient vectors the earliest
        // column keeps the pick.
        for (int i = 0; i < size; i++) {
            SolverVariable[] variables = this.variables;
            SolverVariable candidate = variables[i];
            // A column whose sort order is flagged in free is never chosen, even when it is the
            // only negative one.
            if (free[candidate.sortOrder]) continue;
            helper.e = candidate;
            if (bestIdx == -1) {
                boolean negative = false;
                // Slot 8 is the most significant: the first nonzero coefficient from the top
                // decides the sign, so {0,...,0,-1,0} counts as negative.
                for (int j = 8; j >= 0; j--) {
                    float value = ((SolverVariable) helper.e).coefficients[j];
                    if (value > 0.0f) {
                        break;
                    }
                    if (value < 0.0f) {
                        negative = true;
                        break;
                    }
                }
                // A column whose coefficients are all zero or lead with a positive value can never
                // be the first pick.
                if (!negative) continue;
            } else {
                SolverVariable best = variables[bestIdx];
                boolean smaller = false;
                // This is a lexicographic compare from slot 8 down; vectors equal in every slot
                // leave smaller false and keep the earlier pick.
                for (int j = 8; j >= 0; j--) {
                    float bestValue = best.coefficients[j];
                    float value = ((SolverVariable) helper.e).coefficients[j];
                    if (value == bestValue) {
                        continue;
                    }
                    smaller = value < bestValue;
                    break;
                }
                if (!smaller) continue;
            }
            bestIdx = i;
        }
        if (bestIdx == -1) return null;
        return this.variables[bestIdx];
    }

    @Override
    public final boolean isEmpty() {
        return size == 0;
    }

    /**
     * Folds {@code row} into the goal: each of its variables gets the row variable's coefficients
     * weighted by its value, then the row variable itself is removed.
     */
    @Override
    public final void updateFromRow(LinearSystem system, ArrayRow row, boolean bl) {
        SolverVariable rVar = row.variable;
        // A row with no variable has nothing to substitute, so the goal is left untouched.
        if (rVar == null) return;
        RowVariables loop = row.variables;
        int count = loop.size();
        for (int i = 0; i < count; i++) {
            SolverVariable variable2 = loop.getVariable(i);
            float value = loop.getValue(i);
            helper.e = variable2;
            boolean addGoal;
            if (variable2.inGoal) {
                boolean canRemove = true;
                for (int j = 0; j < 9; j++) {
                    float[] coefficients = ((SolverVariable) helper.e).coefficients;
                    // The existing coefficient gets value times the row variable's coefficient
                    // added, e.g. 1.0 + 2.0 * -0.5 gives 0.
                    coefficients[j] = coefficients[j] + value * rVar.coefficients[j];
                    // Sums under 0.0001 in magnitude are snapped to zero so that rounding residue
                    // does not keep a column alive.
                    if (Math.abs(coefficients[j]) < 0.0001f) {
                        ((SolverVariable) helper.e).coefficients[j] = 0.0f;
                    } else {
                        canRemove = false;
                    }
                }
                // Once every slot has been snapped to zero, the column is dropped from the goal.
                if (canRemove) {
                    ((GoalSolver) helper.g).removeVariable((SolverVariable) helper.e);
                }
                addGoal = false;
            } else {
                // A variable not yet in the goal has its coefficients overwritten, not summed, so
                // stale values from earlier use do not leak in.
                for (int j = 0; j < 9; j++) {
                    float txt;
                    if (rVar.coefficients[j] != 0.0f) {
                        txt = value * rVar.coefficients[j];
                        if (Math.abs(txt) < 0.0001f) {
                            txt = 0.0f;
                        }
                    } else {
                        txt = 0.0f;
                    }
                    ((SolverVariable) helper.e).coefficients[j] = txt;
                }
                addGoal = true;
            }
            if (addGoal) {
                addVariable(variable2);
            }
            // The constant is adjusted once per row entry, weighted by that entry's value.
            constant = constant + row.constant * value;
        }
        // The substituted variable must leave the goal last, after its coefficients have been
        // folded into every other column.
        removeVariable(rVar);
    }

    /** Appends {@code v} to the column array, re-sorting by sort order if needed, and registers this row as a client. */
    public final void addVariable(SolverVariable v) {
        if (size + 1 > variables.length) {
            // Growth doubles the capacity, so 128 slots become 256.
            variables = Arrays.copyOf(variables, variables.length * 2);
            // The copy comes from the already grown array, so sortedVariables ends up with twice
            // the capacity of variables.
            sortedVariables = Arrays.copyOf(variables, variables.length * 2);
        }
        variables[size] = v;
        size++;
        // The slot checked is the previous last one: when it sorts after v, the columns are re-sorted.
        if (size > 1 && variables[size - 2].sortOrder > v.sortOrder) {
            int i;
            for (i = 0; i < size; i++) {
                sortedVariables[i] = variables[i];
            }
            Arrays.sort(sortedVariables, 0, size, new VariableComparator(0, this));
            for (i = 0; i < size; i++) {
                variables[i] = sortedVariables[i];
            }
        }
        v.inGoal = true;
        // The row registers itself with v so that later changes to v can reach this goal.
        v.addClient(this);
    }

    /** Locates {@code v} in the column array, shifts the tail down by one, and clears its in-goal flag. */
    public final void removeVariable(SolverVariable v) {
        for (int i = 0; i < size; i++) {
            if (variables[i] != v) continue;
            for (int j = i; j < size - 1; j++) {
                variables[j] = variables[j + 1];
            }
            // Removing a variable that is absent leaves size and the in-goal flag as they were.
            size--;
            v.inGoal = false;
            return;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(" goal -> (" + constant + ") : ");
        for (int i = 0; i < size; i++) {
            SolverVariable c = variables[i];
            helper.e = c;
            sb.append(helper).append(" ");
        }
        return sb.toString();
    }
}
