package app.solver;

/** The linear system whose rows are updated when a variable gets a value or a definition. */
public class LinearSystem {
}
