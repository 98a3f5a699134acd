package app.solver;

/** Probe over one goal column: {@code e} is the column's variable, {@code g} the goal row it is in. */
public final class GoalRowAccessor {
    public SolverVariable e;
    public final GoalSolver g;

    /**
     * The second argument is not kept.
     */
    public GoalRowAccessor(GoalSolver goal, GoalSolver row) {
        this.g = goal;
    }

    /** The column's nine goal coefficients, then its variable. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        if (e != null) {
            // Exactly nine coefficients are printed, so coefficients must hold at least nine.
            for (int i = 0; i < 9; i++) {
                sb.append(e.coefficients[i]).append(" ");
            }
        }
        // Without a variable, the brackets are empty and "null" follows them.
        return sb.append("] ").append(e).toString();
    }
}
