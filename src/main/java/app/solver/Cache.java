package app.solver;

/** Shared store of a linear system; every row is built with the system's cache. */
public class Cache {
}
