package app.solver;

import java.util.Comparator;

/** Orders the goal row's columns by sort order, lowest first (kind 0 is the goal row's sort). */
public final class VariableComparator implements Comparator<SolverVariable> {
    /**
     * Neither argument is kept.
     */
    public VariableComparator(int kind, GoalSolver owner) {
    }

    @Override
    public final int compare(SolverVariable a, SolverVariable b) {
        // The difference cannot overflow while both sort orders are non-negative.
        return a.sortOrder - b.sortOrder;
    }
}
