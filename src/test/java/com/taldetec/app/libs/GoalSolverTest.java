package com.taldetec.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.solver.ArrayRow;
import app.solver.Cache;
import app.solver.GoalSolver;
import app.solver.SolverVariable;

import org.junit.Test;

/** The goal row's entering-variable pick and the folding of a row into the goal. */
public class GoalSolverTest {
    private final Cache cache = new Cache();

    /** A variable with the given sort order and coefficients set as slot/value pairs. */
    private static SolverVariable var(int sortOrder, float... slotValues) {
        SolverVariable v = new SolverVariable(0);
        v.sortOrder = sortOrder;
        for (int i = 0; i < slotValues.length; i += 2) {
            // Arguments come in pairs: a slot index, given as a float and cast to int, followed by
            // its coefficient.
            v.coefficients[(int) slotValues[i]] = slotValues[i + 1];
        }
        return v;
    }

    private static boolean[] free(int... sortOrders) {
        // Indexed by sort order, so every sort order used here must be below 8.
        boolean[] free = new boolean[8];
        for (int s : sortOrders) free[s] = true;
        return free;
    }

    @Test
    public void picksEnteringVariableByLeadingCoefficient() {
        GoalSolver goal = new GoalSolver(cache);
        // Added in sort order, so the column order does not depend on addVariable's re-sort.
        SolverVariable a = var(0, 0, -5f);          // negative lead in the lowest slot
        // The highest nonzero slot decides: b leads with -1 at slot 7 and beats a's -5 at slot 0.
        SolverVariable b = var(1, 7, -1f, 0, 3f);   // lead (slot 7) negative: smaller than a
        SolverVariable c = var(2, 8, 1f, 0, -9f);   // lead positive: never picked
        SolverVariable d = var(3, 7, -1f, 0, 3f);   // equal to b: the earlier column keeps the pick
        SolverVariable e = var(4, 7, -2f);          // smallest of all, but flagged free below
        SolverVariable z = var(5);                  // all zero: never picked
        for (SolverVariable v : new SolverVariable[] {a, b, c, d, e, z}) goal.addVariable(v);

        // With nothing free, e's lead of -2 at slot 7 is the smallest.
        assertSame(e, goal.findBestCandidate(free()));
        // With e free, b and d tie, and b wins as the earlier column.
        assertSame(b, goal.findBestCandidate(free(4)));
        assertSame(a, goal.findBestCandidate(free(1, 3, 4)));
        // The only ones left are c, whose lead is positive, and z, which is all zero, so there is
        // no candidate.
        assertNull(goal.findBestCandidate(free(0, 1, 3, 4)));
    }

    @Test
    public void foldsRowIntoGoal() {
        GoalSolver goal = new GoalSolver(cache);
        SolverVariable x = var(0, 0, 1f, 3, 2f);
        SolverVariable r = var(1, 0, 2f, 3, 4f);
        SolverVariable y = var(2, 5, 7f);           // not in the goal; slot 5 holds a stale value
        goal.addVariable(x);
        goal.addVariable(r);

        // r = 3 - 0.5 x + 2 y
        ArrayRow row = new ArrayRow(cache);
        row.constant = 3f;
        // r's definition in terms of x and y; the goal holds r, so folding replaces r by this row.
        row.variables.add(x, -0.5f, false);
        row.variables.add(y, 2f, false);

        // A row without a variable leaves the goal untouched.
        goal.updateFromRow(null, row, false);
        assertEquals(2, goal.size);
        assertEquals(0f, goal.constant, 0f);

        // The goal is r's client, so r's definition reaches it through r.
        row.variable = r;
        // Notifying r's clients is what makes the goal fold the row.
        r.notifyClients(null, row);

        // x: 1 + (-0.5 * 2) = 0 and 2 + (-0.5 * 4) = 0, so it leaves the goal.
        assertFalse(x.inGoal);
        // y: overwritten with 2 * r's coefficients, the stale slot cleared, and added.
        assertTrue(y.inGoal);
        // 2 times r's coefficients: 2 * 2 = 4 in slot 0 and 2 * 4 = 8 in slot 3.
        assertEquals(4f, y.coefficients[0], 0f);
        assertEquals(8f, y.coefficients[3], 0f);
        assertEquals(0f, y.coefficients[5], 0f);
        // r itself leaves; y is the only column left.
        assertFalse(r.inGoal);
        assertEquals(1, goal.size);
        assertSame(y, goal.variables[0]);
        // 3 * -0.5 + 3 * 2
        assertEquals(4.5f, goal.constant, 1e-6f);
    }
}
